/*
 * The reply submit click and the ban dialog of the day detail screen. Submit stops a banned user
 * early. Otherwise it trims the text, announces and strips banned words, shows progress and
 * uploads through the view model's suspend uploadReply. It then hides progress on the main thread
 * and clears the field or shows an error.
 */
package com.dalvelor.whisper.daydetail

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.dalvelor.whisper.App
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.util.containBannedMacro
import com.dalvelor.whisper.util.isTimePast
import com.dalvelor.whisper.util.replaceBannedMacro
import com.dalvelor.whisper.reply.repository.uploadReply
import com.dalvelor.whisper.util2.AppUtils
import kotlinx.android.synthetic.main.fragment_day_detail.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.AlertBuilder

// Parts of DayDetailFragment (DayDetailFragment.kt), each taking the fragment.

class ReplySubmitListener(private val fragment: DayDetailFragment) : (View) -> Unit {
    /**
     * with(fragment) makes editReply, database, show, hide and viewModel resolve on the fragment.
     */
    override fun invoke(it: View) { with(fragment) {
        // 제재 기간이 아직 끝나지 않은 사용자는 댓글을 달 수 없음
        val created = App.banUser?.created
        if (created != null && !created.isTimePast()) {
            showBanUser()
            return
        }

        // A missing field or text gives an empty string, which fails the blank check below, so
        // nothing is sent.
        var content = editReply?.editableText?.toString()?.trim() ?: ""

        // Whitespace-only input does nothing, with no message.
        if (content.isNotBlank()) {

            // 댓글에 금지어가 포함되어 있다면 금지어처리되었다는 이벤트 방송
            if (content.containBannedMacro(database)) {
                EventBus.publish(ContainedBannedMacroEvent("댓글에 "))
            }

            // 댓글의 금지어를 제거
            content = content.replaceBannedMacro(database)

            // Progress is shown before the upload; hide() runs in both result branches, so it is
            // taken down on failure too.
            show()

            lifecycleScope.launch {
                // A missing checkbox counts as a public reply.
                val isSecret = checkSecret?.isChecked ?: false
                val success = viewModel.uploadReply(content, isSecret)

                // View updates are switched to the main dispatcher because they touch the edit
                // field and keyboard.
                launch(Dispatchers.Main) {
                    hide()
                    if (success) {
                        editReply?.setText("")
                        AppUtils.hideKeyboard(requireActivity())
                    } else {
                        context?.let { Toast.makeText(it, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show() }
                    }
                }
            }
        }
    } }
}

/**
 * Ban notice: the positive button moves to settings; the negative button only closes the dialog.
 */
class BanDialogBuilder(private val fragment: DayDetailFragment) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        builder.message = "현재 패널티 적용중이라 댓글을 달 수 없습니다. 설정에서 해제요청 가능합니다."
        builder.positiveButton("설정이동") { fragment.moveToSetting() }
        builder.negativeButton("취소") {}
    }

}
