/*
 * Click handler that opens a chat with the current day's writer, unless an entry in
 * App.chattingList already has that writer's UUID as its user, in which case it shows a toast
 * instead.
 */
package com.dalvelor.whisper.daydetail

import android.view.View
import android.widget.Toast
import com.dalvelor.whisper.App

class ChatStartClick(private val fragment: DayDetailFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val list = App.chattingList.values
        val result = list.any {
            it.user == fragment.viewModel.day.writerUUID
        }

        if (result) {
            fragment.context?.let { Toast.makeText(it, "이미 대화중인 상대입니다.", Toast.LENGTH_SHORT).show() }
        } else {
            // updateTalkCnt is handed to refreshUserForSendMessage as a callback for the current
            // day.
            fragment.refreshUserForSendMessage(fragment.viewModel.day.writerUUID, null, {
                fragment.viewModel.updateTalkCnt(fragment.viewModel.day)
            }, "일상상세대화")
        }
    }
}
