/*
 * Notification record keyed by user, so Room keeps one row per user value; Firestore maps created
 * and resultString, while @Exclude on getter and setter keeps createdAt, uid and read out of
 * Firestore mapping.
 */
package com.dalvelor.whisper.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import java.util.Date

@Entity
data class UserNoti(
        var created: Timestamp = Timestamp(Date(0)),
        var resultString: String = "",
        @PrimaryKey
        var user: String = "",
        @get:Exclude @set:Exclude
        var createdAt: Long = 0,
        @get:Exclude @set:Exclude
        var uid: String = "",
        @get:Exclude @set:Exclude
        var read: Boolean = false
)
