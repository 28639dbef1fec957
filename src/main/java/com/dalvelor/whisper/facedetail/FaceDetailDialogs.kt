/*
 * Extension functions on FaceDetailFragment that build Anko alerts for blocking, deleting the
 * post, deleting a reply, rating, and writing a reply. Each confirm button hands its choice to the
 * fragment's viewModel. Upload paths run in lifecycleScope and report their result by toast on the
 * main thread.
 */
package com.dalvelor.whisper.facedetail

import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.dalvelor.whisper.R
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.reply.repository.uploadReply
import com.dalvelor.whisper.util2.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.appcompat.v7.linearLayoutCompat
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.customView
import org.jetbrains.anko.editText
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.support.v4.alert
import org.jetbrains.anko.support.v4.runOnUiThread

// Dialogs and the reply upload of FaceDetailFragment (FaceDetailFragment.kt), as its extensions.


fun FaceDetailFragment.confirmBlock() {
    // Confirming blocks the post's user with report = false, so it is a plain block and not part
    // of a report.
    alert {
        message = "차단하시겠습니까?"
        positiveButton(android.R.string.yes) { _ ->
            viewModel.blockUser(viewModel.face, report = false)
        }
        negativeButton(android.R.string.no) { _ -> }
    }.show()
}

fun FaceDetailFragment.confirmDeleteFace() {
    alert {
        message = "삭제하시면 3일뒤에 업로드가 가능합니다.\n삭제하시겠습니까?"
        positiveButton(android.R.string.yes) { _ ->
            // the post's own listener would see it gone and close the screen before faceDeleted is handled
            viewModel.removeFaceListener()
            viewModel.deleteFace(viewModel.face)
        }
        negativeButton(android.R.string.no) { _ -> }
    }.show()
}

/**
 * dialogInterface is declared before alert so the positive lambda can dismiss the shown dialog;
 * show() assigns it before any click is possible.
 */
fun FaceDetailFragment.confirmDeleteReply(reply: WhisperReply) {
    var dialogInterface: DialogInterface? = null
    dialogInterface = alert {
        message = "댓글을 삭제하시겠습니까?"
        positiveButton("삭제") { _ ->
            dialogInterface?.dismiss()
            // The dialog is dismissed first, then the reply is removed.
            deleteReply(reply)
        }
        negativeButton("취소") { _ -> }
    }.show()
}

/**
 * Rating dialog: five horizontal choices map in order to marks 1 to 5.
 */
fun FaceDetailFragment.showMarkDialog() {
    var mark1: RadioButton? = null
    var mark2: RadioButton? = null
    var mark3: RadioButton? = null
    var mark4: RadioButton? = null
    var mark5: RadioButton? = null

    alert {
        title = "평가"
        customView {
            radioGroup {
                orientation = LinearLayout.HORIZONTAL
                mark1 = radioButton { text = "반함" }
                mark2 = radioButton { text = "호감" }
                mark3 = radioButton { text = "좋아" }
                mark4 = radioButton { text = "평범" }
                mark5 = radioButton { text = "아쉬움" }
            }
        }
        positiveButton("평가") { _ ->
            // first checked button wins; 0 means nothing was selected
            val mark = when(true) {
                mark1?.isChecked ?: false -> 1
                mark2?.isChecked ?: false -> 2
                mark3?.isChecked ?: false -> 3
                mark4?.isChecked ?: false -> 4
                mark5?.isChecked ?: false -> 5
                else -> 0
            }
            if (mark > 0) {
                // For example, choosing the third button ("좋아") sends mark 3.
                viewModel.mark(mark)
            } else {
                context?.let { Toast.makeText(it, "평가할 항목을 선택 하세요.",  Toast.LENGTH_SHORT).show() }
            }
        }
        negativeButton("취소") {  _ -> }
    }.show()
}

/**
 * Uploads a reply as given, with no ban or banned-word check here; hide() runs in both branches,
 * so showing progress is left to the caller.
 */
fun FaceDetailFragment.askReply(reply: String, secret: Boolean) {
    lifecycleScope.launch {
        val ret = viewModel.uploadReply(reply, secret)
        launch(Dispatchers.Main) {
            hide()
            if (ret) {
                // The field is found by id in the fragment's view; if the view is gone, clearing
                // is skipped.
                view?.findViewById<AppCompatEditText>(R.id.editReply)?.setText("")
                AppUtils.hideKeyboard(requireActivity())
            } else {
                context?.let { Toast.makeText(it, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show() }
            }
        }
    }
}

/**
 * A separate reply dialog that takes its own text and secret flag and only toasts the result; it
 * does not clear the screen's reply field or hide progress.
 */
fun FaceDetailFragment.showReplyCommentDialog() {
    var checkSecret: CheckBox? = null
    var editComment: EditText? = null

    alert {
        customView {
            linearLayoutCompat {
                orientation = LinearLayoutCompat.VERTICAL
                checkSecret = checkBox {
                    text = "익명댓글(대화거부)"
                }
                editComment = editText()
            }
        }

        positiveButton("등록") { _ ->
            val replyText = editComment?.text.toString()
            val isSecret = checkSecret?.isChecked ?: false
            lifecycleScope.launch {
                val ret = viewModel.uploadReply(replyText, isSecret)
                // The toast uses activity, so a fragment detached by the time the upload finishes
                // shows nothing.
                runOnUiThread {
                    activity?.let { Toast.makeText(it, if (ret) "등록되었습니다." else "오류가 발생했습니다", Toast.LENGTH_SHORT).show() }
                }
            }
        }

        negativeButton("취소") { _ -> }
    }.show()
}
