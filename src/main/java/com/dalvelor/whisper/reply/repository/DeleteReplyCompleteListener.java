/*
 * Completion callback for deleteReply's Firestore update. A failed update resumes the waiting
 * coroutine with false rather than an exception, so callers only ever see true or false.
 */
package com.dalvelor.whisper.reply.repository;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.coroutines.Continuation;

/**
 * Passes the Boolean from it.isSuccessful() to resumeWith, which resumes deleteReply's caller.
 */
final class DeleteReplyCompleteListener implements OnCompleteListener<Void> {
   final Continuation ret;

   DeleteReplyCompleteListener(Continuation ret) {
      this.ret = ret;
   }

   @Override
   public final void onComplete(Task<Void> it) {
      Continuation continuation = this.ret;
      Boolean successful = it.isSuccessful();
      continuation.resumeWith(successful);
   }
}
