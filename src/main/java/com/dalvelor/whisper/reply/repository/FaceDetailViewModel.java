/*
 * Suspending Firestore writes on the replies of one article, built in continuation-passing form.
 * Each method wraps its continuation in a SafeContinuation, starts a write or batch, and registers
 * a listener that resumes it with the task's success flag. uploadReply and uploadReplyComment pair
 * the reply write with an increment of the article's replyCnt inside one batch. The articleUid and
 * replyType fixed at construction go into every new reply and are read by the batch writers.
 */
package com.dalvelor.whisper.reply.repository;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dalvelor.whisper.App;
import com.dalvelor.whisper.manager.AppEnvironment;
import com.dalvelor.whisper.model.UserPublic;
import com.dalvelor.whisper.model.WhisperReply;
import com.dalvelor.whisper.ui.base.FaceViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

public class FaceDetailViewModel extends FaceViewModel {

  private final String replyType;
  final String articleUid;

  public FaceDetailViewModel(String articleUid, String replyType) {
    super();
    this.articleUid = articleUid;
    this.replyType = replyType;
  }

  // Marks the reply as deleted; resumes with whether the update succeeded.
  public final Object deleteReply(WhisperReply reply, Continuation<? super Boolean> continuation) {
    // Wrapping the intercepted continuation resumes the caller on its own dispatcher and lets
    // getOrThrow tell whether the listener has already run.
    SafeContinuation ret = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
    AppEnvironment appEnv = AppEnvironment.INSTANCE;

    // The collection name is the environment root plus a fixed suffix, so a root of "dev" gives
    // "dev-replyList".
    String child = appEnv.getROOT() + "-replyList";

    // The document stays in place with deleted set to true. If no document has the reply's uid,
    // the update fails and the listener resumes with false.
    FirebaseFirestore.getInstance().collection(child)
    .document(reply.getUid())
    .update("deleted", true)
    .addOnCompleteListener(new DeleteReplyCompleteListener(ret));

    // Returns COROUTINE_SUSPENDED while the write is pending, or the Boolean itself if the
    // listener has already resumed.
    Object result = ret.getOrThrow();

    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      DebugProbesKt.probeCoroutineSuspended(continuation);
    }

    return result;
  }

  public final Object uploadReply(String reply, boolean secret, Continuation<? super Boolean> continuation) {
    SafeContinuation ret = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
    AppEnvironment appEnv = AppEnvironment.INSTANCE;

    String child = appEnv.getROOT() + "-replyList";
    DocumentReference document = FirebaseFirestore.getInstance().collection(child)
      .document();
    String key = document.getId();
    String userUid = App.Companion.getUID();
    String articleUid = this.articleUid;
    Timestamp time = Timestamp.now();
    String replyType = this.replyType;
    // Putting the generated id in the first slot makes the stored reply carry the same id as its
    // document.
    WhisperReply dayReply = new WhisperReply(key, reply, articleUid, "", articleUid, userUid, "", time, secret, false, "", replyType, false, false);

    FirebaseFirestore
      .getInstance()
      .runBatch(new UploadReplyBatchWriter(document, dayReply, this, reply, secret))
      .addOnCompleteListener(new UploadReplyCompleteListener(ret));

    Object result = ret.getOrThrow();
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      DebugProbesKt.probeCoroutineSuspended(continuation);
    }

    return result;
  }

  public final Object uploadReplyComment(WhisperReply reply, String comment, boolean secret, Continuation<? super Boolean> continuation) {
    SafeContinuation ret = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
    String userUid = App.Companion.getUID();
    UserPublic userPublic = App.Companion.getUserPublic();
    // A missing public profile or a null nickname becomes an empty string.
    String userNickname = userPublic != null ? userPublic.getNickname() : null;
    if (userNickname == null) {
      userNickname = "";
    }

    String storyUid = reply.getStoryUid();
    String articleUid = this.articleUid;
    String relyUid = reply.getUid();
    Timestamp time = Timestamp.now();
    String replyType = this.replyType;
    // The parent reply's uid goes in as relyUid, which ties the comment to it, while the id slot
    // is left empty.
    WhisperReply commentDraft = new WhisperReply("", comment, storyUid, "", articleUid, userUid, userNickname, time, secret, false, relyUid, replyType, false, false);

    FirebaseFirestore.getInstance().runBatch(new UploadCommentBatchWriter(commentDraft, this, reply, comment, secret)).addOnCompleteListener(new UploadCommentCompleteListener(ret));

    Object result = ret.getOrThrow();
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      DebugProbesKt.probeCoroutineSuspended(continuation);
    }

    return result;
  }

  public final String getReplyType() {
    return this.replyType;
  }
}
