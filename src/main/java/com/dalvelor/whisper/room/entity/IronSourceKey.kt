/*
 * Room table IS_KEY keyed by created, each row carrying a credit count.
 */
package com.dalvelor.whisper.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "IS_KEY")
data class IronSourceKey(
    @PrimaryKey
    var created:Long = 0,
    var credits:Int = 0
)
