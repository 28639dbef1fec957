/*
 * Dialog click handler that closes the given activity, whichever dialog fired it.
 */
package com.dalvelor.whisper.ui.base

import android.content.DialogInterface

class ExitOnClickListener(private val activity: MainActivity) : Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
        activity.finish()
    }
}
