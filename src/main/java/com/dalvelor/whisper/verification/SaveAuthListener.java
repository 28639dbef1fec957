/*
 * Completion callback for the Firestore write in PhoneVerifier.saveKCPAuth; it turns the task's
 * outcome into the suspended call's result.
 */
package com.dalvelor.whisper.verification;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dalvelor.whisper.model.KcpAuth;

import kotlin.coroutines.Continuation;

final class SaveAuthListener<TResult> implements OnCompleteListener<Void> {
    final Continuation continuation;
    final KcpAuth kcpAuth;

    SaveAuthListener(Continuation continuation, KcpAuth kcpAuth) {
        super();
        this.continuation = continuation;
        this.kcpAuth = kcpAuth;
    }

    @Override
    public final void onComplete(Task<Void> it) {
        Continuation continuation = this.continuation;
        KcpAuth result;
        // Failure is reported as null rather than as an exception, so the caller must check for
        // null; the task's error is dropped.
        if (it.isSuccessful()) {
            result = this.kcpAuth;
        } else {
            result = null;
        }

        continuation.resumeWith(result);
    }
}
