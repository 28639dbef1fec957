/*
 * Serves as the block dialog's negative-button callback and takes no action when invoked.
 */
package com.dalvelor.whisper.facedetail

import android.content.DialogInterface

object BlockDialogCancelHandler : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
       //cancel do nothing
    }

}
