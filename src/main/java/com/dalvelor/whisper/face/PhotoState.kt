/*
 * Events that UserPhotoViewModel pushes to its observers; OnClickUserPhoto carries the fetched
 * profile.
 */
package com.dalvelor.whisper.face

import com.dalvelor.whisper.model.UserPublic

sealed class PhotoState {
    data class OnClickUserPhoto(val userPublic: UserPublic) : PhotoState()
}
