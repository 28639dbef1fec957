/*
 * Handles the report dialog's submit button. It refuses to continue until a reason is checked,
 * turns the checked radio button into a reason string, and passes that string to the fragment's
 * report routine. The report also carries references to the reply's document and the face's
 * document.
 */
package com.dalvelor.whisper.facedetail

import android.content.DialogInterface
import android.widget.Toast
import com.google.firebase.firestore.FirebaseFirestore
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.ui.base.BaseFragment

class ReportSubmitHandler(private val builder: ReportDialogBuilder) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        val fragment: FaceDetailFragment = builder.fragment
        val dayReply: WhisperReply = builder.dayReply
        // The comparison uses == false, so a null holder is not treated as unchecked. If btn1 is
        // null, for example, this check fails and the code continues, and the reason falls through
        // to the default text.
        if (builder.btn1.element?.isChecked == false && builder.btn2.element?.isChecked == false && builder.btn3.element?.isChecked == false && builder.btn4.element?.isChecked == false
        ) {
            Toast.makeText(fragment.requireActivity(), "신고사유를 선택해주세요", Toast.LENGTH_SHORT).show()
            return;
        }

        // The first checked button wins. Button four, and any case where none of the first three
        // is checked, get the fixed fallback text.
        val reason: String = if (builder.btn1.element?.isChecked == true) {
            builder.btn1.element?.text.toString()
        } else if (builder.btn2.element?.isChecked == true) {
            builder.btn2.element?.text.toString()
        } else if (builder.btn3.element?.isChecked == true) {
            builder.btn3.element?.text.toString()
        } else {
            "기타사유"
        }


        // The reply's document, and the face's.
        val ref = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-replyList").document(dayReply.uid)
        // Both collection names get AppEnvironment.ROOT as a prefix.
        val faceRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-face")
            .document(fragment.face.uuid)
        // Passes the reason, the reply text, the author id and both document references to the
        // fragment, tagged with the day-reply report type.
        fragment.report(BaseFragment.REPORT_FACE_DAY_REPLY, reason, dayReply.content, "", ref, null, dayReply.writerUid, "", faceRef)

    }


}
