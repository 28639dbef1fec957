/*
 * Completion listener that resumes a suspended coroutine with whether its Void task, such as a
 * Firestore write, succeeded.
 */
package com.dalvelor.whisper.billing

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class OrderSaveCallback(private val continuation: Continuation<Boolean>) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        continuation.resume(task.isSuccessful)
    }
}
