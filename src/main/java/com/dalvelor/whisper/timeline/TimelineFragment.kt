package com.dalvelor.whisper.timeline

import android.content.DialogInterface
import com.dalvelor.whisper.App
import com.dalvelor.whisper.billing.ChargeKeyFragment
import com.dalvelor.whisper.bottomsheet.BottomSheetAction
import com.dalvelor.whisper.bottomsheet.BottomSheetListener
import com.dalvelor.whisper.model.Timeline
import com.dalvelor.whisper.util.WhisperUtils
import java.util.Comparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.toast
import org.jetbrains.anko.yesButton

abstract class TimelineFragment : DataBindingFragment<TimelineViewModel>() {

    inner class CheckReportCoroutine(private val timeline: Timeline) {
        /**
         * Every branch hops to Main to call hide(), so the indicator is dismissed on each outcome.
         */
        suspend operator fun invoke(h: CoroutineScope) {
            // A null result is handled as a failure; true means only the local record is saved and
            // the server count is left untouched.
            when (viewModel.isReportChecked(timeline)) {
                null -> {
                    h.launch(Dispatchers.Main) {
                        hide()
                        context?.toast("오류가 발생했습니다.")
                    }
                }
                true -> {
                    viewModel.saveLocalReport(timeline)
                    h.launch(Dispatchers.Main) {
                        hide()
                    }
                }
                else -> {
                    val report = viewModel.getReport(timeline)
                    if (report == null) {
                        h.launch(Dispatchers.Main) {
                            hide()
                            askReport(timeline)
                        }
                    } else {
                        // The local report is saved only after the count update succeeds, so a
                        // failed update leaves the item reportable again.
                        if (!viewModel.updateReportCnt(report)) {
                            h.launch(Dispatchers.Main) {
                                hide()
                                context?.toast("오류가 발생했습니다.")
                            }
                        } else {
                            viewModel.saveLocalReport(timeline)
                            h.launch(Dispatchers.Main) {
                                hide()
                                context?.toast("신고 처리되었습니다.")
                            }
                        }
                    }
                }
            }
        }
    }

    class UpdatedComparator<T : Timeline> : Comparator<T> {
        /**
         * Arguments are swapped so larger updated values sort first, giving newest-first order;
         * for 5 and 3, compare(5, 3) is negative, so 5 comes first.
         */
        override fun compare(a: T, b: T): Int = compareValues(b.updated, a.updated)
    }

    inner class BottomSheetClickHandler(private val timeline: Timeline, private val uid: String) : BottomSheetListener {
        /**
         * type is not checked: any action opens the delete confirmation.
         */
        override fun onBottomSheetClicked(type: BottomSheetAction) {
            context?.alert {
                message = "삭제하시겠습니까?"
                yesButton {
                    deleteMyTimeline(timeline, uid)
                }
                noButton {
                }
            }?.show()
        }
    }

    inner class InsufficientTicketDialog : (AlertBuilder<DialogInterface>) -> Unit {
        override fun invoke(builder: AlertBuilder<DialogInterface>) {
            // 패널티 기간이면 안내 문구를 앞에 붙인다
            var msg = ""
            // With no ban user, or a created time already past, only the plain message is shown.
            App.banUser?.created?.also { created ->
                if (!WhisperUtils.isTimePast(created)) {
                    msg += "패널티 적용으로 열쇠가 2개 소모됩니다.\n"
                }
            }

            msg += "열쇠가 부족합니다. 충전하시겠습니까?"
            builder.message = msg
            builder.yesButton { ChargeKeyFragment.moveToCharge(requireActivity()) }
        }
    }

}
