package com.dalvelor.whisper.ui.base

import com.dalvelor.whisper.event.SendMessageFcm
import rx.functions.Action1

/**
 * No-op subscriber for SendMessageFcm; every event is discarded.
 */
object EmptyCallback : Action1<SendMessageFcm> {
    override fun call(event: SendMessageFcm) {}
}
