/*
 * Calls hide() on the fragment and, if the fragment still has a context, shows a short toast
 * saying the report was processed.
 */
package com.dalvelor.whisper.facedetail

import android.widget.Toast

class ReportSuccessCoroutine(private val fragment: FaceDetailFragment)  {
    operator  fun invoke() {
        fragment.hide()
        val context = fragment.context
        if(context!=null)
        Toast.makeText(context,"신고 처리되었습니다.",Toast.LENGTH_SHORT).show()
    }

}
