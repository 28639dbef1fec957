/*
 * Hides the fragment, then shows a confirmation toast only if it still has a context.
 */
package com.dalvelor.whisper.daydetail

import android.widget.Toast

class ReportDoneAction internal constructor(private val fragment: DayDetailFragment) {
    fun run() {
        fragment.hide()
        fragment.context?.let {Toast.makeText(it, "신고 처리되었습니다.", Toast.LENGTH_SHORT).show() }
    }
}
