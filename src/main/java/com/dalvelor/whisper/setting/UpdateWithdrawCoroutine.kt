/*
 * Completes account withdrawal for SettingFragment. It suspends until the view model updates the
 * withdraw time, then handles the boolean result on the main thread. On success all default shared
 * preferences are cleared and a farewell alert that cannot be cancelled finishes the activity on
 * OK. On failure the loading dialog is hidden and a retry dialog calls updateWithdraw.
 */
package com.dalvelor.whisper.setting

import android.preference.PreferenceManager
import com.dalvelor.whisper.util.retryDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.alert

internal suspend fun SettingFragment.updateWithdrawCoroutine() {
    val booleanValue = withdrawViewModel.updateWithdrawTime()
    // The launch is not awaited, so this function returns before the dialogs appear.
    GlobalScope.launch(Dispatchers.Main) {
        if (booleanValue) {
            activity?.let {
                // Clear every preference when user has been withdrawed
                PreferenceManager.getDefaultSharedPreferences(it)?.edit()?.clear()?.apply()
            }

            context?.let { context ->
                context.alert {
                    message = "그동안 속삭임을 이용해 주셔서 감사합니다."
                    positiveButton(android.R.string.ok) { activity?.finish() }
                    isCancelable = false
                }.show()
            } ?: return@launch
        } else {
            // Hide the loading dialog when updating the withdraw time failed,
            // then offer a retry
            hide()
            context?.let { context ->
                retryDialog(context) {
                    // retry
                    updateWithdraw()
                }
            } ?: return@launch
        }
    }
}
