/*
 * Holds one order record; every field has a default, so Kotlin generates a no-argument
 * constructor.
 */
package com.dalvelor.whisper.model

import com.google.firebase.Timestamp
import java.util.Date

data class OrderInfo(
    val orderId: String = "",
    val productId: String = "",
    val nickName: String = "",
    var uid: String = "",
    var created: Timestamp = Timestamp(Date(0L))
)
