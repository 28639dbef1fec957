/*
 * Builds an Anko report dialog for one Timeline entry. Four radio buttons in one group collect a
 * reason. The confirm handler reads the buttons when it is pressed and passes the reason,
 * contents, sender and nickname to the fragment's report.
 */
package com.dalvelor.whisper.timeline

import android.content.DialogInterface
import android.widget.RadioButton
import android.widget.Toast
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.Timeline
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.customView
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup

/**
 * Asks for a reason and files a type 1 report keyed by the entry's path, the path the view
 * model's local and server checks look up.
 */
class ReportDialog(private val fragment: TimelineFragment, private val timeline: Timeline) :
    (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        builder.message = "'${timeline.contents}' 내용을 신고하시겠습니까?\n(특별한 사유없이 신고 시 패널티가 적용됩니다.)"
        // These are nullable vars because the buttons exist only once customView's builder lambda
        // runs, and the button handler reads them later.
        var btn1: RadioButton? = null
        var btn2: RadioButton? = null
        var btn3: RadioButton? = null
        var btn4: RadioButton? = null
        builder.customView {
            radioGroup {
                btn1 = radioButton { text = "욕설 및 비방" }
                btn2 = radioButton { text = "음란성 및 성적표현" }
                btn3 = radioButton { text = "특정인물 비하 및 정치" }
                btn4 = radioButton { text = "기타사유" }
            }
        }
        builder.positiveButton("신고하기") {
            // With no reason chosen, the toast and early return mean nothing is filed, and the
            // alert still closes on the button press.
            if (btn1?.isChecked == false && btn2?.isChecked == false && btn3?.isChecked == false && btn4?.isChecked == false) {
                Toast.makeText(fragment.requireActivity(), "신고사유를 선택해주세요", Toast.LENGTH_SHORT).show()
                return@positiveButton
            }
            // A radio group lets only one button be checked, so the first match wins. btn4 falls
            // to else, which uses the same label as btn4's text.
            val reason: String = when {
                btn1?.isChecked == true -> btn1?.text.toString()
                btn2?.isChecked == true -> btn2?.text.toString()
                btn3?.isChecked == true -> btn3?.text.toString()
                else -> "기타사유"
            }
            fragment.report(
                1, reason, timeline.contents,
                realPath = "${AppEnvironment.ROOT}/timeline/${timeline.uuid}",
                target = timeline.sender,
                targetNick = timeline.nickname
            )
        }
    }
}
