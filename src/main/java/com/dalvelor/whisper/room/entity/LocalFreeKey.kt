/*
 * Holds an identifier, an integer count and a Long end value, each defaulting to empty or zero.
 */
package com.dalvelor.whisper.room.entity

data class LocalFreeKey(
    var uuid: String = "",
    var keycnt: Int = 0,
    var endDate: Long = 0L,
)
