package com.dalvelor.whisper.setting

import android.preference.PreferenceManager
import com.dalvelor.whisper.util.WhisperUtils
import kotlinx.coroutines.d
import kotlinx.coroutines.d1
import kotlinx.coroutines.t0
import m.b.a.g_2

internal suspend fun SettingFragment.updateWithdrawCoroutine() {
    val booleanValue = withdrawViewModel.updateWithdrawTime()
    d.b(d1.i, t0.c()) {
        if (booleanValue) {
            // Preferences are cleared before the farewell dialog, so they are gone even if context
            // is null and no dialog appears.
            activity?.let {
                // Clear every preference when user has been withdrawed
                PreferenceManager.getDefaultSharedPreferences(it)?.edit()?.clear()?.apply()
            }

            context?.let { context ->
                g_2.b(context) {
                    k("그동안 속삭임을 이용해 주셔서 감사합니다.")
                    i(android.R.string.ok) { activity?.finish() }
                    l(false)
                }?.z()
            } ?: return@b
        } else {
            // Hide the loading dialog when updating the withdraw time failed,
            // then offer a retry
            hide()
            // Without a context no retry is offered and the loading dialog stays hidden.
            context?.let { context ->
                WhisperUtils.retryDialog(context) {
                    // retry
                    updateWithdraw()
                }
            } ?: return@b
        }
    }
}
