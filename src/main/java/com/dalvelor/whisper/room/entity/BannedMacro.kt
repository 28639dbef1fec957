/*
 * One banned word, stored in Room and mapped to Firestore documents. The word is the key, so
 * saving it again targets the same row.
 */
package com.dalvelor.whisper.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import java.util.Date

/**
 * created defaults to the Unix epoch when no value is supplied.
 */
@Entity(tableName = "BannedMacro")
data class BannedMacro(
    @PrimaryKey
    var word:String = "",
    // not written to or read from Firestore
    @get:Exclude @set:Exclude
    var uid:String = "",
    var created: Timestamp = Timestamp(Date(0))
)
