package com.dalvelor.whisper.timeline

import com.dalvelor.whisper.event.BlockEvent
import com.dalvelor.whisper.manager.EventBus
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Once the block is written, BlockEvent takes the target's content off the lists (the timeline's
 * own listener drops the entry).
 */
class TargetUidSuccessListener(private val targetUid: String) : OnSuccessListener<Void> {
    override fun onSuccess(v: Void?) {
        EventBus.publish(BlockEvent(targetUid))
    }
}
