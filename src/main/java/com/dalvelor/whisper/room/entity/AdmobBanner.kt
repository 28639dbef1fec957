/*
 * Room table Admob holding one Screen value per unique string key.
 */
package com.dalvelor.whisper.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dalvelor.whisper.manager.Screen

@Entity(tableName = "Admob")
data class AdmobBanner (
    @PrimaryKey
    val key:String,
    val unit: Screen
)
