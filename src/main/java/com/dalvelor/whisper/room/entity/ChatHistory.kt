/*
 * Room table CHAT_HISTORY with one row per uuid, holding a message, a user info string and a Long
 * updated value.
 */
package com.dalvelor.whisper.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "CHAT_HISTORY")
data class ChatHistory(
    @PrimaryKey
    var uuid:String = "",
    var message:String = "",
    var userinfo:String = "",
    var updated:Long = 0L
)
