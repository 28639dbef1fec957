/*
 * Serializable single chat message whose all-default fields give Kotlin a no-argument constructor.
 */
package com.dalvelor.whisper.model

import java.io.Serializable

data class ChattingMessage(
    var chattingkey: String = "",
    var content:String="",
    var type:String = "",
    var sender: String = "",
    var receiver: String = "",
    var updated: Long = 0
):Serializable
