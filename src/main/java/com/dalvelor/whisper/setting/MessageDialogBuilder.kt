package com.dalvelor.whisper.setting

import android.content.DialogInterface
import m.b.a.c

internal class MessageDialogBuilder(
    private val messageBuilder: StringBuilder
) : (c<out DialogInterface>) -> Unit {
    override fun invoke(builder: c<out DialogInterface>) {
        // Reads the builder when the dialog is built, so later appends are not shown.
        val message = messageBuilder.toString()

        builder.k(message)
        builder.i(android.R.string.ok) {
            // Do nothing when press on positive button
        }
    }
}
