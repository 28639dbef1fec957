package com.dalvelor.whisper.room

import androidx.room.TypeConverter
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import java.util.Date

/**
 * Column forms of the Firebase values the tables hold: a Timestamp as epoch milliseconds, a
 * document reference as its path.
 */
class Converters {
    @TypeConverter
    fun dateToTimestamp(timestamp: Timestamp?): Long? = timestamp?.toDate()?.time

    @TypeConverter
    fun fromTimestamp(value: Long?): Timestamp? = value?.let { Timestamp(Date(it)) }

    @TypeConverter
    fun fromDatabaseReference(reference: DocumentReference?): String? = reference?.path
}
