/*
 * Batch body for uploadReply. It increments replyCnt on the article's "-face" document and stores
 * the prepared reply at the pre-made document, both in one atomic WriteBatch.
 */
package com.dalvelor.whisper.reply.repository;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.dalvelor.whisper.manager.AppEnvironment;
import com.dalvelor.whisper.model.WhisperReply;

final class UploadReplyBatchWriter implements WriteBatch.Function {
   final DocumentReference document;
   final WhisperReply dayReply;
   final FaceDetailViewModel viewModel;
   final String reply;
   final boolean secret;

   UploadReplyBatchWriter(DocumentReference document, WhisperReply dayReply, FaceDetailViewModel viewModel, String reply, boolean secret) {
      this.document = document;
      this.dayReply = dayReply;
      this.viewModel = viewModel;
      this.reply = reply;
      this.secret = secret;
   }

   // Increments the article's reply count and writes the new reply.
   @Override
   public final void apply(WriteBatch batch) {
      AppEnvironment appEnv = AppEnvironment.INSTANCE;

      String appId = appEnv.getROOT() + "-face";
      DocumentReference ref = FirebaseFirestore.getInstance().collection(appId).document(viewModel.articleUid);

      // The server applies increment(1L), so concurrent replies each add one without a read. If
      // the article document is missing, this update fails and the set fails with it.
      batch.update(ref, "replyCnt", FieldValue.increment(1L));
      batch.set(document, dayReply);
   }
}
