/*
 * When invoked, it calls hide() on the fragment and then asks the fragment to start reporting the
 * given reply.
 */
package com.dalvelor.whisper.facedetail

import com.dalvelor.whisper.model.WhisperReply

class ReplyReportCoroutine(private val fragment: FaceDetailFragment, private val reply: WhisperReply) {
    operator  fun invoke() {
        fragment.hide()
        fragment.askReportFaceReply(reply)
    }

}
