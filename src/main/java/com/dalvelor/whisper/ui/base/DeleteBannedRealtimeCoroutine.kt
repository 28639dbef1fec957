/*
 * Last step of the ban cleanup: deletes the user's Realtime Database data, then shows the banned
 * exit popup on the main thread.
 */
package com.dalvelor.whisper.ui.base

import com.dalvelor.whisper.util.location.bannedExitPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// realtime database 까지 지우고 밴 팝업 뜨기
internal suspend fun MainActivity.deleteBannedRealtimeCoroutine() {
    // No result is checked here, so the popup follows either way.
    withdrawViewModel.deleteAllRealtime(true)
    GlobalScope.launch(Dispatchers.Main) {
        bannedExitPopup()
    }
}
