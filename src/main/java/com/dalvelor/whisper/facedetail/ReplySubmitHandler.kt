/*
 * Positive-button callback of the reply comment dialog. It reads the typed comment, rejects blank
 * input with a toast, masks banned words using the fragment's database, and then starts the upload
 * on a background IO coroutine.
 */
package com.dalvelor.whisper.facedetail

import android.content.DialogInterface
import android.widget.Toast
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.util.containBannedMacro
import com.dalvelor.whisper.util.replaceBannedMacro
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReplySubmitHandler (private val builder: ReplyCommentDialogBuilder):Function1<DialogInterface,Unit> {
    override fun invoke(dialog: DialogInterface) {
        val fragment = builder.fragment
        // A missing field or missing text gives an empty string, and input such as "  " trims to
        // empty, so both fail the blank check.
        var comment: String = builder.editComment.element?.editableText?.toString()?.trim() ?: ""
        if(comment.isBlank()){
            if(fragment.isAdded  && fragment.activity != null){
                Toast.makeText(fragment.activity ?: return, "내용을 입력하세요.", Toast.LENGTH_SHORT).show()
            }
        }else {
            // Banned words raise an event, but the comment is still sent after they are masked.
            if (comment.containBannedMacro(fragment.database)) {
                EventBus.publish(ContainedBannedMacroEvent("댓글에 "))
            }
            comment = comment.replaceBannedMacro(fragment.database)

            // GlobalScope keeps the upload running after the dialog closes, and the uploader
            // itself checks whether the fragment is still attached.
            GlobalScope.launch(Dispatchers.IO) { FaceDetailReplyUploader(builder,comment).upload() }
        }
    }
}
