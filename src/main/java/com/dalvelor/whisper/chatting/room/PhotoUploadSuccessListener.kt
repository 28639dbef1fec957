/*
 * After a photo send succeeds, hides through the fragment, logs a key spend, and publishes an
 * event that changes keycnt by -1 at the path built from the app root and the uid given at
 * construction.
 */
package com.dalvelor.whisper.chatting.room

import com.google.android.gms.tasks.OnSuccessListener
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus

class PhotoUploadSuccessListener(
    private val fragment: ChattingRoomFragment,
    private val uid: String
) : OnSuccessListener<Void> {

    override fun onSuccess(taskSnapshot: Void?) {
        fragment.hide()
        fragment.logSendKey("채팅방사진보내기")
        EventBus.publish(
            PlusTransactionEvent(
                "${AppEnvironment.ROOT}/userprivate/${uid}/keycnt",
                -1
            )
        )
    }
}
