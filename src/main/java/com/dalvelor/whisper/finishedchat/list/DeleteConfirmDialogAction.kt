/*
 * Configures the delete-confirmation alert as a function object passed to Anko's alert builder.
 * Only the positive button deletes.
 */
package com.dalvelor.whisper.finishedchat.list

import android.content.DialogInterface

import com.dalvelor.whisper.room.entity.ChatMessage as FinishedChat

import org.jetbrains.anko.AlertBuilder

/**
   삭제 전 다이얼로그 메시지(해당 대화장을 끝낼 경우 대화 내용이 전부 사라진다는 메시지 )
*/
class DeleteConfirmDialogAction(
    private val handler: FinishedChatSelectionHandler,
    private val finishedChat: FinishedChat
) : (AlertBuilder<DialogInterface>) -> Unit {

    override fun invoke(dialog: AlertBuilder<DialogInterface>) {
        dialog.message = "영구히 삭제하시겠습니까?(복구할 수 없습니다.)"

        dialog.positiveButton(android.R.string.yes) {
            // Deletion goes through the handler's fragment, which removes the database rows and
            // the list row.
            handler.fragment.deleteFinishedChat(finishedChat)
        }
    }
}
