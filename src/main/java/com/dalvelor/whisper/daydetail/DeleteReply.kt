/*
 * Deletes a reply through the view model, then on the main dispatcher calls hide and shows a toast
 * chosen by whether the delete succeeded.
 */
package com.dalvelor.whisper.daydetail

import android.widget.Toast
import com.dalvelor.whisper.model.WhisperReply
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import com.dalvelor.whisper.reply.repository.deleteReply

suspend fun DayDetailFragment.deleteReply(reply: WhisperReply): Unit = coroutineScope {
    val deleteSuccess = viewModel.deleteReply(reply)
    launch(Dispatchers.Main) {
        hide()
        // The toast is skipped when the fragment is not attached to a context.
        context?.let {
            Toast.makeText(
                it,
                if (deleteSuccess) "삭제되었습니다." else "오류가 발생했습니다.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
