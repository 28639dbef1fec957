/*
 * Navigation events a thumbnail list view model emits to its fragment.
 */
package com.dalvelor.whisper.thumbnail.random

import com.dalvelor.whisper.model.UserPublic

sealed class ProfileState {

    data class ShowUserProfile(val userPublic: UserPublic) : ProfileState()
}
