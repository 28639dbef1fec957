/*
 * Describes a user's thumbnail entry for Firestore, with a default on every field so it can be
 * built without arguments.
 */
package com.dalvelor.whisper.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.PropertyName
import java.util.Date

/**
 * The uid getter and setter both map to the Firestore field "uid"; updated defaults to the epoch,
 * and status defaults to ReviewStatus.FAILED's value.
 */
data class UserThumbnail(
    @get:PropertyName("uid")
    @set:PropertyName("uid")
    var uid: String = "",

    var updated: Timestamp = Timestamp(Date(0)),
    var thumbnail: String = "",
    var status: Int = ReviewStatus.FAILED.value
)
