package com.dalvelor.whisper.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.k_2
import java.util.Date

/**
 * status defaults to FAILED, so an instance built without a status reads as failed.
 */
data class RandomThumbnail(
    @get:k_2 @set:k_2 var uid: String = "",
    var updated: Timestamp = Timestamp(Date(0L)),
    var thumbnail: String = "",
    var status: Int = ReviewStatus.FAILED.value
)
