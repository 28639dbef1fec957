/*
 * Completion callback for the database write in PhoneVerifier.updateUserPublic. It copies the new
 * gender and birth into the cached public profile held by App and resumes the caller with the
 * write's success.
 */
package com.dalvelor.whisper.verification;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dalvelor.whisper.App;
import com.dalvelor.whisper.model.KcpAuth;
import com.dalvelor.whisper.model.UserPublic;
import com.dalvelor.whisper.util.WhisperUtils;

import kotlin.coroutines.Continuation;

final class UpdateUserListener<TResult> implements OnCompleteListener<Void> {
    final Continuation continuation;
    final KcpAuth kcpAuth;

    UpdateUserListener(Continuation continuation, KcpAuth kcpAuth) {
        super();
        this.continuation = continuation;
        this.kcpAuth = kcpAuth;
    }

    @Override
    public final void onComplete(Task<Void> it) {
        // The cache changes only after a successful write, using the same WhisperUtils conversions
        // as the written values, so memory and database agree; a null profile is skipped.
        if (it.isSuccessful()) {
            UserPublic userPublic = App.Companion.getUserPublic();
            if (userPublic != null) {
                userPublic.setGender(WhisperUtils.getGenderFromKcpAuth(this.kcpAuth.getSex_code()));
            }

            userPublic = App.Companion.getUserPublic();
            if (userPublic != null) {
                userPublic.setBirth(WhisperUtils.getBirthFromKcpAuth(this.kcpAuth.getBirth_day()));
            }
        }

        Continuation continuation = this.continuation;
        // Always resumes, with false on failure, so the suspended caller is never left waiting.
        Boolean success = it.isSuccessful();
        continuation.resumeWith(success);
    }
}
