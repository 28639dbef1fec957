/*
 * Plain holder for a notice text with Long start and end values.
 */
package com.dalvelor.whisper.model

data class LiveNotice(
    var notice: String = "",
    var startAt: Long = 0,
    var endAt: Long = 0
)
