/*
 * Configures the dialog for reporting a reply, quoting the reply's content in the message, adding
 * the reason radio group and wiring the submit button. ReportReasonLayoutBuilder stores the four
 * radio buttons into the holders, and ReportSubmitHandler reads them when the button is pressed.
 */
package com.dalvelor.whisper.facedetail

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.customView
import android.widget.RadioButton
import com.dalvelor.whisper.model.WhisperReply
import kotlin.jvm.internal.Ref

/**
 * btn1 to btn4 correspond, in order, to the four report reasons shown in the radio group.
 */
class ReportDialogBuilder (val fragment: FaceDetailFragment,
                           val dayReply: WhisperReply,
                           val btn1: Ref.ObjectRef<RadioButton?>,
                           val btn2: Ref.ObjectRef<RadioButton?>,
                           val btn3:Ref.ObjectRef<RadioButton?>,
                           val btn4: Ref.ObjectRef<RadioButton?>): Function1<AlertBuilder<out DialogInterface>, Unit> {
    override fun invoke(receiver: AlertBuilder<out DialogInterface>) {
        val builder = receiver;
        builder.message = ("'" + dayReply.content + "' 내용을 신고하시겠습니까?\n(특별한 사유없이 신고 시 패널티가 적용됩니다.)")
        // The layout builder needs this builder to fill btn1 to btn4.
        builder.customView(ReportReasonLayoutBuilder(this))
        builder.positiveButton("신고하기", ReportSubmitHandler(this))

    }

}
