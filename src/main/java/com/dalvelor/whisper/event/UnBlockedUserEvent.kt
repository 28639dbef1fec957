package com.dalvelor.whisper.event

/**
 * Holds an optional uuid string, which is null unless one is given.
 */
data class UnBlockedUserEvent(
        var uuid: String? = null)
