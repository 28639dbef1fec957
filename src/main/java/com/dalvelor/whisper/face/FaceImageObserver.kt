/*
 * Reacts to each new face bitmap by uploading it through the view model inside retryDialog,
 * passing both values of the view model's uploadFlags pair.
 */
package com.dalvelor.whisper.face

import android.graphics.Bitmap
import androidx.lifecycle.Observer
import com.dalvelor.whisper.util.retryDialog

class FaceImageObserver(private val fragment: FaceListFragment) : Observer<Bitmap> {
    override fun onChanged(new: Bitmap) {
        fragment.context?.let { retryDialog(it) { with(fragment.viewModel) { uploadFaceFile(new, uploadFlags.first, uploadFlags.second) } } }
    }
}
