/*
 * Success callback for the unblock write: it hides the loading dialog, then publishes
 * UnBlockedUserEvent carrying the target uid.
 */
package com.dalvelor.whisper.ui.base

import com.google.android.gms.tasks.OnSuccessListener
import com.dalvelor.whisper.event.UnBlockedUserEvent
import com.dalvelor.whisper.manager.EventBus

class BlockSuccessListener(private val activity: MainActivity, private val targetUid: String) : OnSuccessListener<Void> {
    override fun onSuccess(v: Void?) {
        activity.hide()
        EventBus.publish(UnBlockedUserEvent(targetUid))
    }
}
