/*
 * Wraps one string identifier, empty by default, with value-based equality.
 */
package com.dalvelor.whisper.room.entity

data class LocalBlockedUser (
    var uuid   : String = ""
)
