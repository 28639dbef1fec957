/*
 * Shows a short toast saying how many keys were granted and pointing the user to the alarm tab.
 */
package com.dalvelor.whisper.ui.base

import android.widget.Toast

// 열쇠 지급 안내
fun showCreditsRewardToast(activity: MainActivity, credits: Int) {
    Toast.makeText(
        activity,
        "열쇠 ${credits}가 지급되었습니다. 상세 내용은 알람탭을 확인해주세요.",
        Toast.LENGTH_SHORT
    ).show()
}
