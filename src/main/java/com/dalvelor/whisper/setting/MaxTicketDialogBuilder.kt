package com.dalvelor.whisper.setting

import android.content.DialogInterface
import m.b.a.c

/**
 * Informational dialog with a single OK button whose handler does nothing.
 */
internal object MaxTicketDialogBuilder : (c<out DialogInterface>) -> Unit {
    override fun invoke(builder: c<out DialogInterface>) {
        builder.k("이미 일일 무료충전으로 받을 수 있는 최대치를 보유하고 있습니다.")
        builder.i(android.R.string.ok) {
            // Do nothing when press on positive button
        }
    }
}
