/*
 * Completion callback for the batch commit in uploadReply. A failed batch resumes the suspended
 * caller with false rather than an exception.
 */
package com.dalvelor.whisper.reply.repository;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.coroutines.Continuation;

/**
 * Resumes uploadReply's caller with the Boolean from it.isSuccessful().
 */
final class UploadReplyCompleteListener implements OnCompleteListener<Void> {
   final Continuation ret;

   UploadReplyCompleteListener(Continuation ret) {
      this.ret = ret;
   }

   @Override
   public final void onComplete(Task<Void> it) {
      Continuation continuation = this.ret;
      Boolean successful = it.isSuccessful();
      continuation.resumeWith(successful);
   }
}
