/*
 * Shows a short toast saying there are no keys to claim as a reward right now.
 */
package com.dalvelor.whisper.ui.base

import android.widget.Toast

// 보상받을 열쇠가 없는 경우
fun showNoOfferToast(activity: MainActivity) {
    Toast.makeText(
        activity,
        "보상받을 열쇠가 없습니다. 잠시 후 다시 확인해주세요.",
        Toast.LENGTH_SHORT
    ).show()
}
