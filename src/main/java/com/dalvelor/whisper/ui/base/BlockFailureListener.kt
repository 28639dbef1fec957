/*
 * Failure callback for the unblock write: it shows a short failure toast and hides the activity's
 * loading dialog.
 */
package com.dalvelor.whisper.ui.base

import android.widget.Toast
import com.google.android.gms.tasks.OnFailureListener

class BlockFailureListener(private val activity: MainActivity) : OnFailureListener {
    override fun onFailure(it: Exception) {
        Toast.makeText(activity, "차단 해지를 실패했습니다.", Toast.LENGTH_SHORT).show()
        activity.hide()
    }
}
