/*
 * Shows a short generic error toast asking the user to check again later.
 */
package com.dalvelor.whisper.ui.base

import android.widget.Toast

// 오류 발생 시
fun showErrorToast(activity: MainActivity) {
    Toast.makeText(
        activity,
        "오류가 발생했습니다. 잠시 후 다시 확인해주세요.",
        Toast.LENGTH_SHORT
    ).show()
}
