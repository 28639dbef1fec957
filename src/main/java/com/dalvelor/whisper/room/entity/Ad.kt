package com.dalvelor.whisper.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName="AD")
data class Ad(
    @PrimaryKey()
    var id:Long = 0L,
    var key:String = "",
    var name:String = "",
    var type:String = ""
)
