/*
 * Builds the report alert for a reply, quoting its content and offering four reasons in a radio
 * group. The buttons are stored in shared Ref holders as the view is built, so the confirm handler
 * can read which one is checked. Confirming with nothing selected shows a toast. Otherwise the
 * chosen label becomes the reason, and the fragment's report is called with Firestore references
 * to the reply's document and the day's document.
 */
package com.dalvelor.whisper.daydetail

import android.content.DialogInterface
import android.widget.RadioButton
import android.widget.Toast
import com.google.firebase.firestore.FirebaseFirestore
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.WhisperReply
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.customView
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup

class ReportReasonDialog internal constructor(
    private val fragment: DayDetailFragment,
    private val reply: WhisperReply,
    private val btn1: Ref.ObjectRef<RadioButton?>,
    private val btn2: Ref.ObjectRef<RadioButton?>,
    private val btn3: Ref.ObjectRef<RadioButton?>,
    private val btn4: Ref.ObjectRef<RadioButton?>
) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        builder.message = (
            "'${reply.content}' 내용을 신고하시겠습니까?\n" +
                "(특별한 사유없이 신고 시 패널티가 적용됩니다.)"
        )
        // 신고 사유 라디오 그룹
        builder.customView {
            radioGroup {
                btn1.element = radioButton { text = "욕설 및 비방" }
                btn2.element = radioButton { text = "음란성 및 성적표현" }
                btn3.element = radioButton { text = "특정인물 비하 및 정치" }
                btn4.element = radioButton { text = "기타사유" }
            }
        }
        builder.positiveButton("신고하기") {
            // This branch runs only when all four buttons exist and none is checked; if any holder
            // is still null, the check fails and the report goes ahead.
            if (btn1.element?.isChecked == false &&
                btn2.element?.isChecked == false &&
                btn3.element?.isChecked == false &&
                btn4.element?.isChecked == false
            ) {
                Toast.makeText(fragment.requireActivity(), "신고사유를 선택해주세요", Toast.LENGTH_SHORT)
                    .show()
            } else {

                val reason: String
                // Buttons are tested in order and the first checked one wins; any other case,
                // including the fourth button, yields the same text as the fourth label.
                reason = when {
                    btn1.element?.isChecked == true -> {
                        btn1.element?.text.toString()
                    }
                    btn2.element?.isChecked == true -> {
                        btn2.element?.text.toString()
                    }
                    btn3.element?.isChecked == true -> {
                        btn3.element?.text.toString()
                    }
                    else -> {
                        "기타사유"
                    }
                }

                // The reply document lives in the ROOT-prefixed reply list collection, keyed by
                // the reply's uid.
                val reportedDoc =
                    FirebaseFirestore.getInstance()
                        .collection(AppEnvironment.ROOT + "-replyList").document(reply.uid)

                val reportedUserDoc =
                    FirebaseFirestore.getInstance()
                        .collection(AppEnvironment.ROOT + "-face").document(fragment.day.uuid)

                // The report target type is the fixed code 5, and an empty nickname is passed.
                fragment.report(
                    5,//reportTarget: Int
                    reason,
                    reply.content,
                    storePath = reportedDoc,
                    target = reply.writerUid,
                    targetNick = "",
                    targetRef = reportedUserDoc
                )
            }
        }
    }
}
