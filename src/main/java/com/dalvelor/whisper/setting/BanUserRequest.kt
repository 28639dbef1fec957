package com.dalvelor.whisper.setting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Awaits the ban request in the caller's context, then hands the result to scope.
 */
internal suspend fun SettingFragment.requestBanUser(scope: CoroutineScope) {
    val result = viewModel.requestBanUser()
    // The outcome is shown on the main thread
    scope.launch(Dispatchers.Main) {
        handleBanResult(result)
    }
}
