package com.dalvelor.whisper.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room table Area of names keyed by an integer index, default 0.
 */
@Entity(tableName = "Area")
data class Area(
    @PrimaryKey
    var index:Int = 0,
    var name:String = ""
)
