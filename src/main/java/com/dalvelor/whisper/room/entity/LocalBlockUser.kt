/*
 * Room table BlockUser holding only uuids, one row per uuid.
 */
package com.dalvelor.whisper.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "BlockUser")
data class LocalBlockUser(
    @PrimaryKey
    var uuid:String = ""
)
