/*
 * Room table DisableIndex storing only uuids, so each uuid appears at most once.
 */
package com.dalvelor.whisper.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DisableIndex")
data class DisableFace(
    @PrimaryKey
    var uuid:String = ""
)
