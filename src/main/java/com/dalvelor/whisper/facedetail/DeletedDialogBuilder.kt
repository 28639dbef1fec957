/*
 * Fills an Anko alert builder with a "deleted" message and an OK button whose handler is empty.
 */
package com.dalvelor.whisper.facedetail

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

class DeletedDialogBuilder : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.apply {
            message = "삭제되었습니다."
            positiveButton(android.R.string.ok) {}
        }
    }
}
