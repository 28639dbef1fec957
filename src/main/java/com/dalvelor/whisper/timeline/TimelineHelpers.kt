/*
 * Two timeline helpers. One is a coroutine step that settles a report on a timeline entry; the
 * other is the dialog shown when the user lacks keys, which puts a penalty notice first while a
 * ban is still running.
 */
package com.dalvelor.whisper.timeline

import android.content.DialogInterface
import com.dalvelor.whisper.App
import com.dalvelor.whisper.billing.ChargeKeyFragment
import com.dalvelor.whisper.model.Timeline
import com.dalvelor.whisper.util.isTimePast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.toast
import org.jetbrains.anko.yesButton

/**
 * Runs the view model's suspend checks in the caller's context and launches every UI step on Main
 * through h. Each branch hides the progress indicator before its toast or dialog.
 */
class CheckReportCoroutine(private val fragment: TimelineFragment, private val timeline: Timeline) {
    suspend operator fun invoke(h: CoroutineScope) {
        // The result has three states: null means the check failed, and true means this entry was
        // already reported, so it is only saved locally.
        when (fragment.viewModel.isReportChecked(timeline)) {
            null -> {
                h.launch(Dispatchers.Main) {
                    fragment.hide()
                    fragment.context?.toast("오류가 발생했습니다.")
                }
            }
            true -> {
                fragment.viewModel.saveLocalReport(timeline)
                h.launch(Dispatchers.Main) {
                    fragment.hide()
                }
            }
            else -> {
                // With no existing report the user is asked to file one. Otherwise the report's
                // count is raised, and only a successful update is saved locally and confirmed.
                val report = fragment.viewModel.getReport(timeline)
                if (report == null) {
                    h.launch(Dispatchers.Main) {
                        fragment.hide()
                        fragment.askReport(timeline)
                    }
                } else {
                    if (!fragment.viewModel.updateReportCnt(report)) {
                        h.launch(Dispatchers.Main) {
                            fragment.hide()
                            fragment.context?.toast("오류가 발생했습니다.")
                        }
                    } else {
                        fragment.viewModel.saveLocalReport(timeline)
                        h.launch(Dispatchers.Main) {
                            fragment.hide()
                            fragment.context?.toast("신고 처리되었습니다.")
                        }
                    }
                }
            }
        }
    }
}

class InsufficientTicketDialog(private val fragment: TimelineFragment) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        // 패널티 기간이면 안내 문구를 앞에 붙인다
        var msg = ""
        // The notice applies only while the ban's created time has not passed; with no ban or no
        // time, msg keeps just the shortage text.
        App.banUser?.created?.also { created ->
            if (!created.isTimePast()) {
                msg += "패널티 적용으로 열쇠가 2개 소모됩니다.\n"
            }
        }

        msg += "열쇠가 부족합니다. 충전하시겠습니까?"
        builder.message = msg
        builder.yesButton { ChargeKeyFragment.moveToCharge(fragment.requireActivity()) }
    }
}
