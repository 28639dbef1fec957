/*
 * Watches a database value holding a ban reason. When it is a non-null String, it shows a
 * non-cancelable alert with that reason, and the alert's OK button finishes the activity.
 */
package com.dalvelor.whisper.ui.base

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import org.jetbrains.anko.alert
import org.jetbrains.anko.okButton

class ServiceBanListener(
    private val activity: MainActivity
) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // An absent value means no ban, so nothing is shown.
        if (snapshot.exists()) {
            var reason: String? = null
            try {
                // A non-String value is logged and leaves reason null, so no alert follows.
                reason = snapshot.getValue(String::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (reason != null) {
                // The alert is skipped once the activity is finishing.
                if (!activity.isFinishing) {
                    activity.alert {
                        title = "서비스 이용제한"
                        message = "아래 내용으로 서비스를 이용하실 수 없습니다.\n\n$reason\n\n그동안 속삭임을 이용해 주셔서 감사합니다."
                        okButton { activity.finish() }
                        isCancelable = false
                    }.show()
                }
            }
        }
    }
}
