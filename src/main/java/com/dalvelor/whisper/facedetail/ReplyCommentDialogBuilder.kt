/*
 * Configures the reply comment dialog with a title, a custom form, a send button and a cancel
 * button. The checkbox and text-field holders are shared with ReplySubmitHandler and
 * FaceDetailReplyUploader, which read them when the send button is pressed.
 */
package com.dalvelor.whisper.facedetail

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.customView
import android.widget.CheckBox
import android.widget.EditText
import com.dalvelor.whisper.model.WhisperReply
import kotlin.jvm.internal.Ref

/**
 * checkSecret and editComment are mutable holders that stay null until a view is stored in them.
 */
class ReplyCommentDialogBuilder(
    val fragment: FaceDetailFragment,
    val checkSecret: Ref.ObjectRef<CheckBox?>,
    val editComment: Ref.ObjectRef<EditText?>,
    val reply: WhisperReply
) : Function1<AlertBuilder<out DialogInterface>, Unit> {
    override fun invoke(receiver: AlertBuilder<out DialogInterface>) {
        val alertBuilder = receiver
        alertBuilder.title = "댓글을 입력하세요."
        // CommentFormLayout receives this builder and so has access to both holders.
        alertBuilder.customView(CommentFormLayout(this))
        alertBuilder.positiveButton("전송", ReplySubmitHandler(this))
        alertBuilder.negativeButton("취소", DismissDialogListener)
    }

}
