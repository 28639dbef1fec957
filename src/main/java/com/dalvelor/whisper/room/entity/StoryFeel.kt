/*
 * Room table mapping each story uuid to an integer myFeel value.
 */
package com.dalvelor.whisper.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class StoryFeel(
    @PrimaryKey
    var uuid: String="",
    var myFeel: Int=0
)
