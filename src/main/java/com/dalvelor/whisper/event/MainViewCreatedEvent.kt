package com.dalvelor.whisper.event

/**
 * Has no state; only its type tells it apart.
 */
class MainViewCreatedEvent
