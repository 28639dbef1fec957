/*
 * On a failed photo send, shows a toast with the exception message while an activity is attached,
 * logs the same text, and always calls the fragment's hide.
 */
package com.dalvelor.whisper.chatting.room

import android.widget.Toast
import com.google.android.gms.tasks.OnFailureListener

class PhotoUploadFailureListener(
    private val fragment: ChattingRoomFragment
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        fragment.activity?.let {
            Toast.makeText(it, "사진을 전송하지 못했습니다. ${exception.message}", Toast.LENGTH_SHORT).show()
        }
        timber.log.Timber.d("사진을 전송하지 못했습니다. ${exception.message}")
        fragment.hide()
    }
}
