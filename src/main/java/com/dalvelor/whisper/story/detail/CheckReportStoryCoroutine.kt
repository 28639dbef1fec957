/*
 * Looks up the story's report record, then either asks the user to report the story or raises that
 * record's count and saves the report locally. Each outcome runs hide() and its prompt or toast on
 * Dispatchers.Main, and coroutineScope waits for that block before returning.
 */
package com.dalvelor.whisper.story.detail

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun StoryDetailFragment.checkReportStory() {
    coroutineScope {
        val report = viewModel.getStoryReport()

        if (report == null) {
            launch(Dispatchers.Main) {
                hide()
                askReportStory()
            }
            return@coroutineScope
        }

        val resultUpdate = viewModel.updateReportCnt(report)
        // A failed update skips the local save and shows only the error toast.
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
        viewModel.saveLocalStoryReport()

        launch(Dispatchers.Main) {
            hide()
            context?.let { it ->
                Toast.makeText(it, "신고 처리되었습니다.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
