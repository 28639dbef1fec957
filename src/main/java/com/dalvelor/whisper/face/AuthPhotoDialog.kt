/*
 * Builds the confirmation dialog for submitting a verification photo, with a title, a question and
 * a preview of the given bitmap, and is passed as the setup lambda of an Anko alert builder.
 */
package com.dalvelor.whisper.face

import android.content.DialogInterface
import android.graphics.Bitmap
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.customView
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout

class AuthPhotoDialog(private val fragment: FaceListFragment, private val bitmap: Bitmap) : Function1<AlertBuilder<out DialogInterface>, Unit> {
    override fun invoke(it: AlertBuilder<out DialogInterface>) {
        it.title = "인증사진 등록"
        it.message = ("인증 등록하시겠습니까?")
        // Custom view: a vertical layout holding a preview of the photo
        it.customView {
            linearLayout {
                imageView {
                    imageBitmap = bitmap
                }
            }
        }
        // Only the positive button starts the upload; cancel leaves the bitmap unsent.
        it.positiveButton("인증요청") { fragment.viewModel.uploadAuthFile(bitmap) }
        it.negativeButton("취소") { }
    }
}
