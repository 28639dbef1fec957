/*
 * Calls hide() on the fragment and, if the fragment still has a context, shows a short error
 * toast.
 */
package com.dalvelor.whisper.facedetail

import android.widget.Toast

class ReportErrorCoroutine (private val fragment: FaceDetailFragment){
    operator fun invoke() {
        fragment.hide()
        val context = fragment.context
        if(context!=null)
            Toast.makeText(context,"오류가 발생했습니다.",Toast.LENGTH_SHORT).show()
    }

}
