/*
 * Holds a face check's status and failure message, with a Firebase timestamp defaulting to epoch
 * zero.
 */
package com.dalvelor.whisper.model

import com.google.firebase.Timestamp
import java.io.Serializable
import java.util.Date

data class FaceAuth(

    var created: Timestamp = Timestamp(Date(0L)),
    var authStatus: Int = 0,
    var failMessage: String = ""

): Serializable
