package com.dalvelor.whisper.ui.base

import com.dalvelor.whisper.event.SendMessageFcmEvent
import rx.functions.Action1

/**
 * No-op subscriber for SendMessageFcmEvent; every event is discarded.
 */
object EmptyCallback : Action1<SendMessageFcmEvent> {
    override fun call(event: SendMessageFcmEvent) {}
}
