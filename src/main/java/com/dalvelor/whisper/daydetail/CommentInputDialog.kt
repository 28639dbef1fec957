package com.dalvelor.whisper.daydetail

import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.util.WhisperUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.t0
import m.b.a.c
import m.b.a.d

class CommentInputDialog internal constructor(
    private val fragment: DayDetailFragment,
    private val checkSecret: Ref.ObjectRef<CheckBox?>,
    private val editComment: Ref.ObjectRef<EditText?>,
    private val reply: WhisperReply
) : (c<DialogInterface>) -> Unit {
    override fun invoke(builder: c<DialogInterface>) {

        builder.setTitle("댓글을 입력하세요.")
        // 익명 체크박스와 입력창을 담은 세로 레이아웃
        d.a(builder) {
            val internals = m.b.a.k0.a.a
            val layout = m.b.a.j0.a.a.b_4.a()(internals.c(internals.b(this), 0))
            layout.orientation = LinearLayoutCompat.VERTICAL
            val checkBox = m.b.a.a.g_3.a()(internals.c(internals.b(layout), 0))
            checkBox.text = "익명댓글(대화거부)"
            internals.a(layout, checkBox)
            // Views go into the shared references so the send handler can read them after the
            // layout is built.
            checkSecret.element = checkBox
            val editText = m.b.a.a.g_3.b()(internals.c(internals.b(layout), 0))
            internals.a(layout, editText)
            editComment.element = editText
            internals.a(this, layout)
        }

        builder.m("전송") {
            // A missing view or text becomes an empty string. Trimming makes whitespace-only input
            // count as blank.
            var commentText = editComment.element?.editableText?.toString()?.trim() ?: ""
            if (commentText.isBlank()) {
                if (fragment.isAdded && fragment.activity != null) {
                    fragment.activity?.let {
                        Toast.makeText(it, "내용을 입력하세요.", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                //금지어가 있을 때
                if (WhisperUtils.containBannedMacro(commentText, fragment.database)) {
                    EventBus.publish(ContainedBannedMacroEvent("댓글에 "))
                }
                //금지어를 대체
                commentText = WhisperUtils.replaceBannedMacro(commentText, fragment.database)

                // GlobalScope is not tied to the fragment, so the upload keeps running after the
                // fragment is gone.
                GlobalScope.launch(t0.b()) {
                    val isSuccess: Boolean = fragment.viewModel.uploadReplyComment(
                        reply,
                        commentText,
                        checkSecret.element?.isChecked ?: false
                    )
                    // The fragment may have been detached while uploading. Skip the toast then,
                    // and post it to the UI thread otherwise.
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
        builder.h("취소") {}
    }
}
