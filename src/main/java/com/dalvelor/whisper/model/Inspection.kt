/*
 * Serializable holder of a content text, Long start and end values, and an on/off flag.
 */
package com.dalvelor.whisper.model

import java.io.Serializable

data class Inspection(
    var content: String = "",
    var start: Long = 0,
    var end: Long = 0,
    var inspection: Boolean = false
) : Serializable
