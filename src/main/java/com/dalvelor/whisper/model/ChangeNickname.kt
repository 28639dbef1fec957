/*
 * Immutable record of one user's nickname change, with its Firebase Timestamp.
 */
package com.dalvelor.whisper.model

import com.google.firebase.Timestamp

data class ChangeNickname(
    val uid: String,
    val oldName: String,
    val newName: String,
    val changed: Timestamp
) {

}
