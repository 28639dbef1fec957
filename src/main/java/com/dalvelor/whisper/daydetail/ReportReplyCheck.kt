package com.dalvelor.whisper.daydetail

import android.widget.Toast
import com.dalvelor.whisper.model.WhisperReply
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// Looks up an existing report for the reply: none yet -> ask the user to report it,
// otherwise raise the report count and remember the report locally.
suspend fun DayDetailFragment.checkReportDayReply(reply: WhisperReply): Unit = coroutineScope {
    // Child launches below finish before this function returns, because coroutineScope waits for
    // them.
    val tempStoryReply = viewModel.getStoryReplyReport(reply)

    // A null lookup means no report exists yet, so the user is asked instead of counting.
    if (tempStoryReply == null) {
        launch(Dispatchers.Main) {
            hide()
            askReportDayReply(reply)
        }
    } else {
        val isSucess = viewModel.updateReportCnt(tempStoryReply)
        if (isSucess) {
            // Saved locally only after the count update succeeds; a failure leaves no local
            // record.
            viewModel.saveLocalStoryReplyReport(reply)
            launch(Dispatchers.Main) {
                ReportDoneAction(this@checkReportDayReply).run()
            }
        } else {
            launch(Dispatchers.Main) {
                hide()
                context?.let { Toast.makeText(it, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show() }
            }
        }
    }
}
