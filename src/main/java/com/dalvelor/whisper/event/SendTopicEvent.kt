/*
 * Holds a single type string, which has no default and cannot be null.
 */
package com.dalvelor.whisper.event

data class SendTopicEvent(var type: String)
