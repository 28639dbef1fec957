package com.dalvelor.whisper.facedetail

import android.view.ViewManager
import android.widget.RadioButton
import android.widget.RadioGroup
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup

class ReportReasonLayoutBuilder(private val builder: ReportDialogBuilder) : (ViewManager) -> Unit {
    override fun invoke(receiver: ViewManager) {
        // Builds the radio group in the receiver's context, fills it, then attaches it to the receiver
        receiver.radioGroup {
            val group = this
        builder.btn1.element =  makeRadioButton("욕설 및 비방", group)
        builder.btn2.element =  makeRadioButton("음란성 및 성적표현", group)
        builder.btn3.element =  makeRadioButton("특정인물 비하 및 정치", group)
        // This label must stay equal to the fallback string in ReportSubmitHandler, which never
        // reads this button's text.
        builder.btn4.element = makeRadioButton("기타사유", group)
        }
    }

    // Creates a radio button with the given text and adds it to the group
    private fun makeRadioButton(text: String, group: RadioGroup): RadioButton =
        group.radioButton { this.text = text }

}
