/*
 * Holds one user's profile record for Firebase Realtime Database; every field has a default, so
 * Kotlin generates the no-argument constructor Firebase needs to deserialize it.
 */
package com.dalvelor.whisper.model

import com.google.firebase.database.Exclude
import com.google.firebase.database.PropertyName
import java.io.Serializable

data class UserPublic(
    var area: Int = 0,
    var areahidden: Boolean = false,
    var birth: Int = 0,
    var birthhidden: Boolean = false,
    var comment: String = "",
    var gender: Int = 0,
    var genderhidden: Boolean = false,
    var messagecnt: Int = 0,
    var nickname: String = "",
    var updated: Long = 0L,
    var areaupdated: Long = 0L,
    var birthupdated: Long = 0L,
    var genderupdated: Long = 0L,
    var thumbnail: String = "",
    var uuid: String = "",
    @get:PropertyName("isChattingMax")
    @set:PropertyName("isChattingMax")
    var isChattingMax: Boolean  = false,
    var created: Long = 0,
    var faceRep: Boolean = false,
    var nickNameBlocked: Boolean = false,
    var thumbnailEnable: Boolean? = false,
    var authorized: Boolean? = false,
    @get:Exclude
    @set:Exclude
    var distance: Double? = null,
    var g: String? = null,
    var l: List<Double>? = null,
    @get:Exclude
    @set:Exclude
    var latitude: Double? = null,
    @get:Exclude
    @set:Exclude
    var longitude: Double? = null,
    var thumbnailStatus:Int? = ReviewStatus.NOT_REGISTERED.value
) : Serializable
