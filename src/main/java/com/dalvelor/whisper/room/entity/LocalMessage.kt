/*
 * Holds one message record, with optional binary data and an optional UserPublic.
 */
package com.dalvelor.whisper.room.entity

import com.dalvelor.whisper.model.UserPublic

data class LocalMessage(
    var id:Long = 0,
    var chattingkey:String = "",
    var content:String = "",
    var data:ByteArray? = null,
    var type:String  = "" ,
    var updated:Long  = 0 ,
    var sender: String  = "" ,
    var receiver: String  = "" ,
    var uuid:String? = "" ,
    var read : Boolean = true,
    val userPublic: UserPublic? = null
)
