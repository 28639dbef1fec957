/*
 * A stateless marker class whose type alone is the signal.
 */
package com.dalvelor.whisper.event

class GiftAvailableEvent
