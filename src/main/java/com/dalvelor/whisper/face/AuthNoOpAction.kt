/*
 * Shared dialog-button callback whose invoke ignores the dialog and does nothing.
 */
package com.dalvelor.whisper.face

import android.content.DialogInterface

object AuthNoOpAction: Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
    }
}
