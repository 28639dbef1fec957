/*
 * Calls hide(), then toasts success or error; the toast is skipped when no activity is attached.
 */
package com.dalvelor.whisper.setting

import android.widget.Toast

internal fun SettingFragment.showNicknameResult(result: Boolean) {
    hide()
    activity?.let {
        Toast.makeText(it, if (result) "요청되었습니다." else "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
    }
}
