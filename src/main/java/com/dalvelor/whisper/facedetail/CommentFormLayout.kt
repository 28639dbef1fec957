package com.dalvelor.whisper.facedetail

import android.view.ViewManager
import androidx.appcompat.widget.LinearLayoutCompat
import org.jetbrains.anko.appcompat.v7.linearLayoutCompat
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.editText

/**
 * The comment form of ReplyCommentDialogBuilder: the secret box and the text, kept in its Refs for
 * ReplySubmitHandler.
 */
class CommentFormLayout(private val builder: ReplyCommentDialogBuilder) : (ViewManager) -> Unit {
    override fun invoke(receiver: ViewManager) {
        receiver.linearLayoutCompat {
            orientation = LinearLayoutCompat.VERTICAL
            builder.checkSecret.element = checkBox {
                text = "익명댓글(대화거부)"
            }
            builder.editComment.element = editText()
        }
    }
}
