package com.dalvelor.whisper.daydetail

import android.content.DialogInterface
import android.widget.RadioButton
import android.widget.Toast
import com.google.firebase.firestore.FirebaseFirestore
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.WhisperReply
import kotlin.jvm.internal.Ref
import m.b.a.c
import m.b.a.d

class ReportReasonDialog internal constructor(
    private val fragment: DayDetailFragment,
    private val reply: WhisperReply,
    private val btn1: Ref.ObjectRef<RadioButton?>,
    private val btn2: Ref.ObjectRef<RadioButton?>,
    private val btn3: Ref.ObjectRef<RadioButton?>,
    private val btn4: Ref.ObjectRef<RadioButton?>
) : (c<DialogInterface>) -> Unit {
    override fun invoke(builder: c<DialogInterface>) {
        // The reply text goes into the prompt exactly as stored.
        builder.k(
            "'${reply.content}' 내용을 신고하시겠습니까?\n" +
                "(특별한 사유없이 신고 시 패널티가 적용됩니다.)"
        )
        // 신고 사유 라디오 그룹
        d.a(builder) {
            val internals = m.b.a.k0.a.a
            val radioGroup = m.b.a.b.c_3.b()(internals.c(internals.b(this), 0))
            val radioButton1 = m.b.a.a.g_3.d()(internals.c(internals.b(radioGroup), 0))
            radioButton1.text = "욕설 및 비방"
            internals.a(radioGroup, radioButton1)
            btn1.element = radioButton1
            val radioButton2 = m.b.a.a.g_3.d()(internals.c(internals.b(radioGroup), 0))
            radioButton2.text = "음란성 및 성적표현"
            internals.a(radioGroup, radioButton2)
            btn2.element = radioButton2
            val radioButton3 = m.b.a.a.g_3.d()(internals.c(internals.b(radioGroup), 0))
            radioButton3.text = "특정인물 비하 및 정치"
            internals.a(radioGroup, radioButton3)
            btn3.element = radioButton3
            val radioButton4 = m.b.a.a.g_3.d()(internals.c(internals.b(radioGroup), 0))
            radioButton4.text = "기타사유"
            internals.a(radioGroup, radioButton4)
            btn4.element = radioButton4
            internals.a(this, radioGroup)
        }
        builder.m("신고하기") {
            // A null button gives null, not false, so this warning shows only when all four
            // buttons exist and none is checked.
            if (btn1.element?.isChecked == false &&
                btn2.element?.isChecked == false &&
                btn3.element?.isChecked == false &&
                btn4.element?.isChecked == false
            ) {
                Toast.makeText(fragment.requireActivity(), "신고사유를 선택해주세요", Toast.LENGTH_SHORT)
                    .show()
            } else {

                val reason: String
                // The first checked button in order wins. The fourth button, or any other case
                // reaching here, yields the literal label "기타사유", which matches button four's
                // text.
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

                // The reported reply document is keyed by the reply's uid under the ROOT-prefixed
                // reply collection.
                val reportedDoc =
                    FirebaseFirestore.getInstance()
                        .collection(AppEnvironment.ROOT + "-replyList").document(reply.uid)

                // This user document is keyed by the day's uuid, not by the reply writer's uid.
                val reportedUserDoc =
                    FirebaseFirestore.getInstance()
                        .collection(AppEnvironment.ROOT + "-face").document(fragment.day.uuid)

                // The target code 5 is passed as is. The writer uid comes from the reply, and the
                // nickname is left empty.
                fragment.report(
                    5,//reportTarget: Int
                    reason,
                    reply.content,
                    reportedDoc = reportedDoc,
                    reportedUid = reply.writerUid,
                    reportedNickname = "",
                    reportedUserDoc = reportedUserDoc
                )
            }
        }
    }
}
