/*
 * Deletes a local image file when an upload task finishes, whether it succeeded or failed, because
 * onComplete fires for both outcomes.
 */
package com.dalvelor.whisper.chatting.room

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.UploadTask
import com.dalvelor.whisper.util2.ImageFileHelper

internal class ImageRemoveListener(
    private val imagePath: String
) : OnCompleteListener<UploadTask.TaskSnapshot> {
    override fun onComplete(task: Task<UploadTask.TaskSnapshot>) {
        ImageFileHelper.remove(imagePath)
        return
    }
}
