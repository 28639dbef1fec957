/*
 * Deletes a banned user's Firestore data first, then on the main thread either continues to the
 * Realtime Database deletion or, if the Firestore deletion failed, shows the banned exit popup.
 */
package com.dalvelor.whisper.ui.base

import com.dalvelor.whisper.util.location.bannedExitPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// firestore 먼저 지우고 realtime 나중에 지우기
internal suspend fun MainActivity.deleteBannedFirestoreCoroutine() {
    val removeSuccess = withdrawViewModel.deleteAllFirestore()
    // The next steps touch UI, so they run on the main dispatcher.
    GlobalScope.launch(Dispatchers.Main) {
        if (removeSuccess) {
            deleteBannedRealtime()
        } else {
            bannedExitPopup()
        }
    }
}
