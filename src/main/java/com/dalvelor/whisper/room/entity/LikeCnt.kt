/*
 * Room table LikeCnts holding one name and liked flag per uid.
 */
package com.dalvelor.whisper.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "LikeCnts")
data class LikeCnt(
    @PrimaryKey
    var uid:String = "",
    var name:String = "",
    var liked:Boolean = false
)
