/*
 * Routes each bottom-sheet choice to the chatting room fragment. Block and exit first ask a yes/no
 * question in an Anko alert, and only the positive button calls the fragment. Report and
 * report-cancel call the fragment directly. Any other action falls into an empty branch.
 */
package com.dalvelor.whisper.chatting.room

import com.dalvelor.whisper.bottomsheet.BottomSheetAction
import com.dalvelor.whisper.bottomsheet.BottomSheetListener
import org.jetbrains.anko.alert

class BottomSheetActionListener(
    private val fragment: ChattingRoomFragment
) : BottomSheetListener {

    override fun onBottomSheetClicked(type: BottomSheetAction) {
        when (type) {
            BottomSheetAction.BLOCK -> {
                // Without an attached context no dialog appears, so the block request is dropped
                // with nothing shown to the user.
                fragment.context?.let {
                    it.alert {
                        this.message = "차단하시겠습니까?"
                        this.positiveButton(android.R.string.yes) {
                            fragment.checkIfFinished()
                        }
                        this.negativeButton(android.R.string.no) {}
                    }.show()
                }
            }
            BottomSheetAction.REPORT -> {
                fragment.alertReport()
            }
            BottomSheetAction.REPORT_CANCEL -> {
                fragment.disableReportMode()
            }
            BottomSheetAction.EXIT -> {
                fragment.context?.let {
                    it.alert {
                        this.message = "대화를 종료하시겠습니까?"
                        this.positiveButton(android.R.string.yes) {
                            fragment.finishChatting()
                        }
                        this.negativeButton(android.R.string.no) {}
                    }.show()
                }
            }
            else -> {}
        }
    }
}
