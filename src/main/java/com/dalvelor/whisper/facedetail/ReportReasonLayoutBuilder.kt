package com.dalvelor.whisper.facedetail

import android.content.Context
import android.view.ViewManager
import android.widget.RadioButton
import m.b.a.a0

class ReportReasonLayoutBuilder(private val builder: ReportDialogBuilder) : (ViewManager) -> Unit {
    override fun invoke(receiver: ViewManager) {
        // Builds the radio group in the receiver's context, fills it, then attaches it to the receiver
        val groupFactory: (Context) -> a0 = m.b.a.b.c_3.b()
        val group = groupFactory(m.b.a.k0.a.c(m.b.a.k0.a.b(receiver), 0))
        builder.btn1.element =  makeRadioButton("욕설 및 비방", group)
        builder.btn2.element =  makeRadioButton("음란성 및 성적표현", group)
        builder.btn3.element =  makeRadioButton("특정인물 비하 및 정치", group)
        // This label must stay equal to the fallback string in ReportSubmitHandler, which never
        // reads this button's text.
        builder.btn4.element = makeRadioButton("기타사유", group)
        // Attached only after all four buttons have been added to it.
        m.b.a.k0.a.a(receiver, group)
    }

    // Creates a radio button with the given text and adds it to the group
    private fun makeRadioButton(text: String, group: a0): RadioButton {
        val buttonFactory: (Context) -> RadioButton = m.b.a.a.g_3.d()
        val button = buttonFactory(m.b.a.k0.a.c(m.b.a.k0.a.b(group), 0))
        button.text = text
        m.b.a.k0.a.a(group, button)
        return button
    }

}
