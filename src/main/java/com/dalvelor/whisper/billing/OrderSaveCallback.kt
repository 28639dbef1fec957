package com.dalvelor.whisper.billing

import g.e.b.b.g.f_2
import g.e.b.b.g.l_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class OrderSaveCallback(private val continuation: Continuation<Boolean>) : f_2<Void> {
    override fun onComplete(task: l_2<Void>) {
        continuation.resume(task.r())
    }
}
