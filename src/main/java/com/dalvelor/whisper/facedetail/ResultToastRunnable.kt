package com.dalvelor.whisper.facedetail

import android.widget.Toast

/**
 * The result of FaceDetailReplyUploader's comment upload, shown on the main thread.
 */
class ResultToastRunnable(private val uploader: FaceDetailReplyUploader, private val success: Boolean) : Runnable {
    override fun run() {
        uploader.fragment.activity?.let {
            Toast.makeText(it, if (success) "등록되었습니다." else "오류가 발생했습니다", Toast.LENGTH_SHORT).show()
        }
    }
}
