/*
 * Fills an Anko alert with text taken from a shared StringBuilder, plus an OK button with an empty
 * handler.
 */
package com.dalvelor.whisper.setting

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

internal class MessageDialogBuilder(
    private val messageBuilder: StringBuilder
) : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        // The builder is read only when invoke runs, so text appended after construction but
        // before the alert is built still appears.
        val message = messageBuilder.toString()

        builder.message = message
        builder.positiveButton(android.R.string.ok) {
            // Do nothing when press on positive button
        }
    }
}
