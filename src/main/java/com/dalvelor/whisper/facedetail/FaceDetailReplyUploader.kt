/*
 * Sends a reply comment through the fragment's view model, then reports the outcome on the UI
 * thread through ResultToastRunnable, reading the secret flag from the dialog builder's checkbox
 * holder.
 */
package com.dalvelor.whisper.facedetail

import com.dalvelor.whisper.reply.repository.uploadReplyComment

class FaceDetailReplyUploader (private val builder: ReplyCommentDialogBuilder,private val comment: String){
  val fragment get() = builder.fragment
  suspend fun upload() {
        val fragment = builder.fragment
        // A checkbox holder that is still empty counts as a public comment.
        val isSecret: Boolean = builder.checkSecret.element?.isChecked ?: false

        val uploadSuccess: Boolean = fragment.viewModel.uploadReplyComment(builder.reply, comment, isSecret)
        // The upload suspends, so the fragment may be detached by then; the toast is only posted
        // while it stays attached.
        if (fragment.isAdded && fragment.activity != null) {
            fragment.requireActivity().runOnUiThread(
                ResultToastRunnable(
                    this,
                    uploadSuccess
                )
            )
        }
    }
}
