/*
 * Observes face ratings, and on each change with an available context shows a retry dialog whose
 * action deletes that face through the view model.
 */
package com.dalvelor.whisper.facedetail

import androidx.lifecycle.Observer
import com.dalvelor.whisper.model.FaceRating
import com.dalvelor.whisper.util.retryDialog

class FaceRetryObserver(private val fragment: FaceDetailFragment) : Observer<FaceRating?> {
    override fun onChanged(face: FaceRating?) {
        fragment.context?.let {
            retryDialog(it) {
                fragment.viewModel.deleteFace(face!!)
            }
        }
    }
}
