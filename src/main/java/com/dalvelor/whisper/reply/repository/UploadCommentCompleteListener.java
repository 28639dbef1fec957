package com.dalvelor.whisper.reply.repository;

import g.e.b.b.g.f_2;
import g.e.b.b.g.l_2;

import kotlin.e0.d;

/**
 * Resumes uploadReplyComment's caller with the Boolean from it.r().
 */
final class UploadCommentCompleteListener implements f_2<Void> {
   final d ret;

   UploadCommentCompleteListener(d ret) {
      this.ret = ret;
   }

   @Override
   public final void onComplete(l_2<Void> it) {
      d continuation = this.ret;
      Boolean successful = it.r();
      continuation.resumeWith(successful);
   }
}
