/*
 * Same flow as checkReportStory, but for one reply: with no report record it calls
 * askReportStoryReply, otherwise it raises the record's count and saves the reply's report
 * locally. hide() and the prompt or toast run on Dispatchers.Main in each path, and coroutineScope
 * returns only after them.
 */
package com.dalvelor.whisper.story.detail

import android.widget.Toast
import com.dalvelor.whisper.model.WhisperReply
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun StoryDetailFragment.checkReportStoryReply(reply: WhisperReply) {
    coroutineScope {
        val report = viewModel.getStoryReplyReport(reply)

        if (report == null) {
            launch(Dispatchers.Main) {
                hide()
                askReportStoryReply(reply)
            }
            return@coroutineScope
        }

        val resultUpdate = viewModel.updateReportCnt(report)
        if (!resultUpdate) {
            launch(Dispatchers.Main) {
                hide()
                context?.let { it ->
                    Toast.makeText(it, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                }
            }
            return@coroutineScope
        }

        //storyReportCount 증가처리 성공
        viewModel.saveLocalStoryReplyReport(reply)

        launch(Dispatchers.Main) {
            hide()
            context?.let { it ->
                Toast.makeText(it, "신고 처리되었습니다.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
