/*
 * Builds the comment-entry alert for a reply: a vertical layout with an anonymity checkbox and a
 * text field, plus send and cancel buttons. The views are handed back through shared Ref holders
 * so the send handler, which runs later, can read them. On send, blank text only shows a toast;
 * otherwise banned macros raise an event and are replaced, and the comment is uploaded on an IO
 * coroutine through the fragment's view model, with the result toasted on the UI thread if the
 * fragment is still attached.
 */
package com.dalvelor.whisper.daydetail

import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.util.containBannedMacro
import com.dalvelor.whisper.util.replaceBannedMacro
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.appcompat.v7.linearLayoutCompat
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.customView
import org.jetbrains.anko.editText
import com.dalvelor.whisper.reply.repository.uploadReplyComment

/**
 * Invoked with an Anko alert builder; the two Ref holders are written while the custom view is
 * built and stay null until then.
 */
class CommentInputDialog internal constructor(
    private val fragment: DayDetailFragment,
    private val checkSecret: Ref.ObjectRef<CheckBox?>,
    private val editComment: Ref.ObjectRef<EditText?>,
    private val reply: WhisperReply
) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<DialogInterface>) {

        builder.title = "댓글을 입력하세요."
        // 익명 체크박스와 입력창을 담은 세로 레이아웃
        builder.customView {
            linearLayoutCompat {
                orientation = LinearLayoutCompat.VERTICAL
                checkSecret.element = checkBox {
                    text = "익명댓글(대화거부)"
                }
                editComment.element = editText()
            }
        }

        builder.positiveButton("전송") {
            // A missing field or missing text becomes an empty string, so a null view counts as
            // blank input.
            var commentText = editComment.element?.editableText?.toString()?.trim() ?: ""
            if (commentText.isBlank()) {
                if (fragment.isAdded && fragment.activity != null) {
                    fragment.activity?.let {
                        Toast.makeText(it, "내용을 입력하세요.", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                //금지어가 있을 때
                if (commentText.containBannedMacro(fragment.database)) {
                    // Publishing does not stop the upload; the text is cleaned below and still
                    // sent.
                    EventBus.publish(ContainedBannedMacroEvent("댓글에 "))
                }
                //금지어를 대체
                commentText = commentText.replaceBannedMacro(fragment.database)

                // The upload runs off the main thread, and its Boolean result picks the success or
                // error toast.
                GlobalScope.launch(Dispatchers.IO) {
                    val isSuccess: Boolean = fragment.viewModel.uploadReplyComment(
                        reply,
                        commentText,
                        checkSecret.element?.isChecked ?: false
                    )
                    // Checked again after the upload because the fragment may have been detached
                    // while it ran, and requireActivity would throw then.
                    if (fragment.isAdded && fragment.activity != null) {
                        fragment.requireActivity().runOnUiThread {
                            fragment.activity?.let {
                                Toast.makeText(
                                    it,
                                    if (isSuccess) "등록되었습니다." else "오류가 발생했습니다",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }
        }
        builder.negativeButton("취소") {}
    }
}
