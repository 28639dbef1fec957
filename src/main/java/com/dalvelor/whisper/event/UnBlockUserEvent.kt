package com.dalvelor.whisper.event

/**
 * Holds an optional uuid string, which is null when none is passed.
 */
data class UnBlockUserEvent(
        var uuid: String? = null)
