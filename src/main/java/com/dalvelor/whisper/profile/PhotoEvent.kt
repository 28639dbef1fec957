/*
 * Sealed set of events for the profile photo flow: the objects signal plain states or actions,
 * while the data classes carry the photo, saved path and bitmap, user, or image list involved.
 * PhotoDetail carries the same types as ImageDetailFragment.instance takes.
 */
package com.dalvelor.whisper.profile

import android.graphics.Bitmap
import com.dalvelor.whisper.model.UserPhoto
import com.dalvelor.whisper.model.UserPublic

sealed class PhotoEvent {
    object Dismiss : PhotoEvent()
    object Start : PhotoEvent()
    object Loading : PhotoEvent()
    object Refresh : PhotoEvent()
    object Confirm: PhotoEvent()
    object Skip: PhotoEvent()
    object Next: PhotoEvent()
    object Complete: PhotoEvent()
    object Pending: PhotoEvent()
    object Empty: PhotoEvent()
    data class FailPhotoInfo(val userPhoto: UserPhoto) : PhotoEvent()
    data class AskDeleteUserPhoto(val userPhoto: UserPhoto): PhotoEvent()
    data class FailDeleteUserPhoto(val userPhoto: UserPhoto) : PhotoEvent()
    data class FailUploadPhoto(val savedPath: String, val photo: Bitmap): PhotoEvent()
    data class SendMessage(val userPublic: UserPublic) : PhotoEvent()
    data class PhotoDetail(val itemList: ArrayList<String>, val index: Int): PhotoEvent()
}
