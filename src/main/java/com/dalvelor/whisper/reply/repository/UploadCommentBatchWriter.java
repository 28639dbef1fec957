/*
 * Batch body for uploadReplyComment. Inside one Firestore WriteBatch it stores the comment under a
 * new auto-id document in the reply list and increments the article's replyCnt, so both changes
 * commit together or not at all.
 */
package com.dalvelor.whisper.reply.repository;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.dalvelor.whisper.manager.AppEnvironment;
import com.dalvelor.whisper.model.WhisperReply;

final class UploadCommentBatchWriter implements WriteBatch.Function {
   final WhisperReply comment;
   final FaceDetailViewModel viewModel;
   final WhisperReply reply;
   final String commentText;
   final boolean secret;

   UploadCommentBatchWriter(WhisperReply comment, FaceDetailViewModel viewModel, WhisperReply reply, String commentText, boolean secret) {
      this.comment = comment;
      this.viewModel = viewModel;
      this.reply = reply;
      this.commentText = commentText;
      this.secret = secret;
   }

   // Writes the comment as a new reply document and increments the article's reply count.
   @Override
   public final void apply(WriteBatch batch) {
      AppEnvironment appEnv = AppEnvironment.INSTANCE;

      String appId = appEnv.getROOT() + "-replyList";
      DocumentReference ref = FirebaseFirestore.getInstance().collection(appId).document();
      batch.set(ref, comment);
      appId = appEnv.getROOT() + "-face";
      // The article document is keyed by viewModel.articleUid in the "-face" collection. If that
      // document does not exist, the update fails and takes the whole batch, including the
      // comment, with it.
      ref = FirebaseFirestore.getInstance().collection(appId).document(viewModel.articleUid);
      batch.update(ref, "replyCnt", FieldValue.increment(1L));
   }
}
