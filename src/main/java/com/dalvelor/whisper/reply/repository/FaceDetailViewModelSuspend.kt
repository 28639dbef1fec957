package com.dalvelor.whisper.reply.repository

import com.dalvelor.whisper.model.WhisperReply
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// FaceDetailViewModel.java's decompiled suspend methods take their Continuation as a last
// parameter, which Kotlin does not see as suspend: these are their suspend forms.
suspend fun FaceDetailViewModel.uploadReply(reply: String, secret: Boolean): Boolean =
    suspendCoroutineUninterceptedOrReturn { uploadReply(reply, secret, it) }

suspend fun FaceDetailViewModel.uploadReplyComment(reply: WhisperReply, comment: String, secret: Boolean): Boolean =
    suspendCoroutineUninterceptedOrReturn { uploadReplyComment(reply, comment, secret, it) }

suspend fun FaceDetailViewModel.deleteReply(reply: WhisperReply): Boolean =
    suspendCoroutineUninterceptedOrReturn { deleteReply(reply, it) }
