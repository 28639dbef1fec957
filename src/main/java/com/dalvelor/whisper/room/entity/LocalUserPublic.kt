/*
 * Room table keeping one public profile row per uuid, with hidden flags and separate update times
 * for area, birth and gender.
 */
package com.dalvelor.whisper.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every property has a default, so Kotlin also emits a no-argument constructor.
 */
@Entity
data class LocalUserPublic(
    @PrimaryKey var uuid: String = "",

        var area: Int = 0,
        var areahidden: Boolean = false,
        var banned: Boolean = false,
        var birth: Int = 0,
        var birthhidden: Boolean = false,
        var comment: String = "",
        var gender: Int = 0,
        var genderhidden: Boolean = false,
        var messagecnt: Int = 0,
        var nickname: String = "",
        var updated: Long = 0,
        var areaupdated: Long=0,
        var birthupdated: Long=0,
        var genderupdated: Long=0,
        var thumbnail: String=""
)
