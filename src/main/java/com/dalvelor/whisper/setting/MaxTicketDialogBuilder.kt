/*
 * Fills an Anko alert with a fixed notice that the maximum from the daily free recharge is already
 * held, plus an OK button that does nothing.
 */
package com.dalvelor.whisper.setting

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

internal object MaxTicketDialogBuilder : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.message = "이미 일일 무료충전으로 받을 수 있는 최대치를 보유하고 있습니다."
        builder.positiveButton(android.R.string.ok) {
            // Do nothing when press on positive button
        }
    }
}
