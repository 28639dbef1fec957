/*
 * Deletes a reply through the view model, then on Dispatchers.Main calls hide() and toasts success
 * or error from the returned boolean.
 */
package com.dalvelor.whisper.story.detail

import android.widget.Toast
import com.dalvelor.whisper.model.WhisperReply
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun StoryDetailFragment.deleteReply(reply: WhisperReply) {
    coroutineScope {
        val result = viewModel.deleteReply(reply)
        launch(Dispatchers.Main) {
            hide()
            // A null context, as for a detached fragment, skips the toast.
            context?.let {
                Toast.makeText(
                    it
                    , if (result) "삭제되었습니다." else "오류가 발생했습니다."
                    , Toast.LENGTH_SHORT).show()
            }

        }
    }
}
