/*
 * Room table pairing each uuid primary key with a name string.
 */
package com.dalvelor.whisper.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ViewCnt(
    @PrimaryKey
    var uuid: String="",
    var name: String=""
)
