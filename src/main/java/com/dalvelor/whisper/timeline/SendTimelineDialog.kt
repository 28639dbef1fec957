/*
 * Builds the Anko write dialog for a timeline entry. Its message gives the key cost from
 * App.banUser and the held key count from App.userPrivate. The confirm button passes the trimmed
 * text to the fragment.
 */
package com.dalvelor.whisper.timeline

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import com.dalvelor.whisper.App
import com.dalvelor.whisper.util.isTimePast
import com.dalvelor.whisper.util.keyCnt
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.customView
import org.jetbrains.anko.editText

/**
 * The write dialog: the text goes to writeTimeline, which spends the keys once the entry is written.
 */
class SendTimelineDialog(private val fragment: TimelineFragment, private var edit: EditText?) :
    (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        builder.title = "타임라인 작성"
        // The cost is keyCnt on the ban's created time, or 1 with no ban. For example, with no ban
        // and keycnt 3 the message reads "열쇠 1개가 소모됩니다. 보유 열쇠 : 3개".
        builder.message =
            "${if (App.banUser?.created?.isTimePast() == false) "패널티 적용으로 " else ""}열쇠 ${App.banUser?.created?.keyCnt()
                ?: 1}개가 소모됩니다. 보유 열쇠 : ${App.userPrivate?.keycnt}개"
        builder.customView {
            editText {
                hint = "타임라인에 남길 속삭임을 입력하세요."
                edit = this
            }
        }
        builder.positiveButton("작성") {
            // Trimming first means whitespace-only input is refused as empty.
            val text = edit?.editableText?.toString()?.trim() ?: ""
            if (text.isEmpty()) {
                fragment.activity?.let { Toast.makeText(it, "내용을 입력하세요.", Toast.LENGTH_SHORT).show() }
            } else {
                fragment.writeTimeline(text)
            }
        }
        builder.negativeButton("취소") {}
    }
}
