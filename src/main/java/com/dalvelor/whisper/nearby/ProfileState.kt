/*
 * A single state that wraps the UserPublic carried by ShowUserProfile.
 */
package com.dalvelor.whisper.nearby

import com.dalvelor.whisper.model.UserPublic

sealed class ProfileState {
    data class ShowUserProfile(val userPublic: UserPublic): ProfileState()
}
