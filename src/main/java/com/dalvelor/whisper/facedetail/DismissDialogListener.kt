/*
 * Callback for the comment dialog's cancel button that does nothing when invoked.
 */
package com.dalvelor.whisper.facedetail

import android.content.DialogInterface

object DismissDialogListener : (DialogInterface)->Unit{
    override fun invoke(dialog: DialogInterface) {
    }

}
