/*
 * Handles a user's report on a reply. If the view model returns no existing report for the reply,
 * the report flow starts on the main thread. Otherwise the report count is updated, and only after
 * success is a local record saved and success shown.
 */
package com.dalvelor.whisper.facedetail

import com.dalvelor.whisper.model.WhisperReply
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun CoroutineScope.CheckReportFaceReplyCoroutine(fragment: FaceDetailFragment, reply: WhisperReply) {

    val report = fragment.viewModel.getStoryReplyReport(reply)

    if (report == null) {
        launch(Dispatchers.Main) {
            ReplyReportCoroutine(fragment, reply)()
        }

    } else {
        // 신고 수 갱신에 성공하면 로컬에 신고 기록 저장
        val result: Boolean = fragment.viewModel.updateReportCnt(report)
        if (!result) {
            launch(Dispatchers.Main){
                ReportErrorCoroutine(fragment)()
            }
            // Returning here skips the local save, so a failed count update leaves no local report
            // record.
            return
        }
        fragment.viewModel.saveLocalStoryReplyReport(reply)

        launch(Dispatchers.Main) {
            ReportSuccessCoroutine(fragment)()
        }
    }
}
