/*
 * Room table holding only a story uuid as its primary key.
 */
package com.dalvelor.whisper.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ReportedStory(
    @PrimaryKey
    var uuid: String=""
)
