/*
 * Decides what a chat selection does by reading the list fragment's delete checkbox at the moment
 * of the click. When the box is checked, a confirmation alert is shown; otherwise the chat's
 * detail screen is opened.
 */
package com.dalvelor.whisper.finishedchat.list

import android.widget.CheckBox

import com.dalvelor.whisper.R
import com.dalvelor.whisper.room.entity.ChatMessage as FinishedChat
import com.dalvelor.whisper.chatting.finished.FinishedChatFragment as FinishedChatDetailFragment
import com.dalvelor.whisper.util.showFragment

import org.jetbrains.anko.alert

import rx.functions.Action1

class FinishedChatSelectionHandler(
    val fragment: FinishedChatFragment
) : Action1<FinishedChat> {
    override fun call(finishedChat: FinishedChat) {
        // A missing view or checkbox counts as unchecked, so the selection opens the chat.
        val deleteMode = fragment.view?.findViewById<CheckBox>(R.id.checkDelete)?.isChecked ?: false

        if(deleteMode) {
            fragment.activity?.alert(
                DeleteConfirmDialogAction(
                    this,
                    finishedChat
                )
            )?.show()
        }
        else {
            fragment.activity?.supportFragmentManager?.showFragment(
                FinishedChatDetailFragment.getInstance(
                    finishedChat
                )
            )
        }
    }
}
