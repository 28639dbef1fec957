package com.dalvelor.whisper.facedetail

import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.EditText
import com.dalvelor.whisper.model.WhisperReply
import kotlin.jvm.internal.Ref

/**
 * Holds the views in shared Ref holders so the layout callback can fill them and the send handler
 * can read them later.
 */
class ReplyCommentDialogBuilder(
    val fragment: FaceDetailFragment,
    val checkSecret: Ref.ObjectRef<CheckBox?>,
    val editComment: Ref.ObjectRef<EditText?>,
    val reply: WhisperReply
) : Function1<m.b.a.c<out DialogInterface>, Unit> {
    override fun invoke(receiver: m.b.a.c<out DialogInterface>) {
        val alertBuilder = receiver
        alertBuilder.title = "댓글을 입력하세요."
        m.b.a.d.a(alertBuilder, CommentFormLayout(this));
        alertBuilder.m("전송", ReplySubmitHandler(this))
        alertBuilder.h("취소", DismissDialogListener)
    }

}
