/*
 * Reacts to a ban request's outcome: success records the time and confirms by toast; failure shows
 * an error toast.
 */
package com.dalvelor.whisper.setting

import android.preference.PreferenceManager
import android.widget.Toast

internal fun SettingFragment.handleBanResult(result: Boolean) {
    hide()
    if (result) {
        // Here apply is Kotlin's scope function, so commit() performs the synchronous write.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().apply {
            putLong("PREF_REQUEST_BAN", System.currentTimeMillis())
            commit()
        }
        context?.let {
            Toast.makeText(it, "요청되었습니다.", Toast.LENGTH_SHORT).show()
        }
        viewModel.useKey(1)
    } else {
        context?.let {
            Toast.makeText(it, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
        }
    }
}
