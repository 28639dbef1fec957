/*
 * Stateless marker class; receivers match on its type, not fields.
 */
package com.dalvelor.whisper.event

class PushSettingEvent
