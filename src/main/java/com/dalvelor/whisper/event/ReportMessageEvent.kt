/*
 * Wraps one mutable LocalMessage and gets value equality and copy from the data class.
 */
package com.dalvelor.whisper.event

import com.dalvelor.whisper.room.entity.LocalMessage

data class ReportMessageEvent(                                  //메시지 신고
    var message: LocalMessage
)
