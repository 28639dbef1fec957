/*
 * Configures the block confirmation dialog with a warning message and yes/no buttons, where yes
 * triggers the block and no simply closes the dialog.
 */
package com.dalvelor.whisper.facedetail

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

class BlockUserDialogBuilder (val fragment: FaceDetailFragment):Function1<AlertBuilder<out DialogInterface>,Unit>{
    override fun invoke(receiver: AlertBuilder<out DialogInterface>) {
        val builder = receiver
        builder.message = ("신고하시겠습니까?\n(악의적으로 이유없이 차단하는 경우 서비스 이용에 제한됩니다.)")
        // Passes this builder so the confirm handler can reach the fragment and its view model
        // when tapped.
        builder.positiveButton(android.R.string.yes,BlockUserConfirmHandler(this))
        builder.negativeButton(android.R.string.no,BlockDialogCancelHandler)
    }


}
