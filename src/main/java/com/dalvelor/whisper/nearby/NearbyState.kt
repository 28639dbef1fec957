/*
 * Events that NearbyViewModel posts to its state: a user row to show, the geo query being ready or
 * failing, or a random pick.
 */
package com.dalvelor.whisper.nearby

import com.dalvelor.whisper.model.UserPublic

sealed class NearbyState {
    data class UserAdded(val userPublic: UserPublic): NearbyState()
    object QueryReady: NearbyState()
    object QueryError: NearbyState()
    object RandomPick: NearbyState()
}
