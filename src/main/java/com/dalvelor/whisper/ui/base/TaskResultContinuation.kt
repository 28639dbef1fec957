/*
 * Bridges a Task<Void> completion into a suspended coroutine by resuming it with whether the task
 * succeeded.
 */
package com.dalvelor.whisper.ui.base

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// result 가 필요 없는 task 일때
internal class TaskResultContinuation<TResult>(
    private val ret: Continuation<Boolean>
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        // The task's exception is dropped, so a failure reaches the caller only as false.
        ret.resume(task.isSuccessful)
    }
}
