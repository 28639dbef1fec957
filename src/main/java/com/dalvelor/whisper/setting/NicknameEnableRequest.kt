/*
 * Sends a nickname request through requestNicknameBlock and, only on success, stores the request
 * time under PREF_REQUEST_NICK.
 */
package com.dalvelor.whisper.setting

import android.preference.PreferenceManager

internal suspend fun SettingFragment.requestNickEnable(uid: String, nickname: String, comment: String) {
    val result = viewModel.requestNicknameBlock(uid, nickname, comment)
    if (result) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().apply {
            putLong("PREF_REQUEST_NICK", System.currentTimeMillis())
            commit()
        }
    }
    // The toast must be shown on the UI thread, whatever thread this suspend function resumed on.
    requireActivity().runOnUiThread {
        showNicknameResult(result)
    }
}
