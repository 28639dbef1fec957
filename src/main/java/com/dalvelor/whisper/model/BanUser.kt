/*
 * Ban record whose defaults (epoch timestamp, empty strings) allow construction with no arguments.
 */
package com.dalvelor.whisper.model

import com.google.firebase.Timestamp
import java.util.Date

data class BanUser(
    var created: Timestamp = Timestamp(Date(0L)),
    var resultString : String = "",
    var user : String = ""
)
