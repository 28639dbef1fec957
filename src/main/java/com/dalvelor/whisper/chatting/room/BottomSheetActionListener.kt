package com.dalvelor.whisper.chatting.room

import com.dalvelor.whisper.bottomsheet.BottomSheetAction
import com.dalvelor.whisper.bottomsheet.BottomSheetListener
import m.b.a.g_2

class BottomSheetActionListener(
    private val fragment: ChattingRoomFragment
) : BottomSheetListener {

    override fun onBottomSheetClicked(type: BottomSheetAction) {
        // Block and exit ask for confirmation first; report and report-cancel act at once.
        when (type) {
            BottomSheetAction.BLOCK -> {
                // No dialog is shown when the fragment is detached and context is null.
                fragment.context?.let {
                    g_2.b(it) {
                        this.k("차단하시겠습니까?")
                        this.i(android.R.string.yes) {
                            fragment.checkIfFinished()
                        }
                        this.j(android.R.string.no, NoButtonListener)
                    }?.z()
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
                    g_2.b(it) {
                        this.k("대화를 종료하시겠습니까?")
                        this.i(android.R.string.yes) {
                            fragment.finishChatting()
                        }
                        this.j(android.R.string.no, NoButtonExitListener)
                    }?.z()
                }
            }
        }
    }
}
