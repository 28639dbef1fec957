/*
 * Serializable chat summary read and written through Firebase Realtime Database.
 */
package com.dalvelor.whisper.model

import com.google.firebase.database.PropertyName
import java.io.Serializable

/**
 * Defaults on every field give the no-argument constructor the database mapper needs, and the
 * isFinished annotations fix its stored key.
 */
data class Chatting(
    var message: String = "",
    var updated: Long = 0,
    var key: String = "",
    var user: String = "",
    var userinfo: String = "",
    @set:PropertyName("isFinished")
    @get:PropertyName("isFinished")
    var isFinished: Boolean = false,
    var read:Int = 0,
    var pushEnabled: Boolean? = true,
    var distance: String? = ""
):Serializable
