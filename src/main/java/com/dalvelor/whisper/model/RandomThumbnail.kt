/*
 * Holds a thumbnail with its update time and review status.
 */
package com.dalvelor.whisper.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import java.util.Date

/**
 * Firestore mapping skips uid in both directions; status defaults to FAILED's value.
 */
data class RandomThumbnail(
    @get:Exclude @set:Exclude var uid: String = "",
    var updated: Timestamp = Timestamp(Date(0L)),
    var thumbnail: String = "",
    var status: Int = ReviewStatus.FAILED.value
)
