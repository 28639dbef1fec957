/*
 * Deletes a reply through the view model, then on the main thread hides the fragment and shows a
 * short toast saying whether deletion succeeded.
 */
package com.dalvelor.whisper.facedetail

import android.widget.Toast
import com.dalvelor.whisper.model.WhisperReply
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.dalvelor.whisper.reply.repository.deleteReply

suspend fun CoroutineScope.DeleteReplyCoroutine(fragment: FaceDetailFragment, reply: WhisperReply) {
    val result =
        fragment.viewModel.deleteReply(reply)

    launch(Dispatchers.Main) { // 메인 스레드 작업
        fragment.hide()
        // When the context is null the toast is skipped, but hide() has already run.
        fragment.context?.let {
            val msg = if (result) "삭제되었습니다." else "오류가 발생했습니다."
            val toast =
                Toast.makeText(
                    it,
                    msg,
                    Toast.LENGTH_SHORT
                )
            toast.show()
        }
    }
}
