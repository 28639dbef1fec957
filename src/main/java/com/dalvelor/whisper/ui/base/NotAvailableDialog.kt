/*
 * Fills an Anko alert with a fixed message and a single button that finishes the activity. Because
 * the alert is not cancelable, that button is the only way to dismiss it.
 */
package com.dalvelor.whisper.ui.base

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

class NotAvailableDialog(private val activity: MainActivity) : Function1<AlertBuilder<out DialogInterface>, Unit> {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.message = "서비스를 이용할 수 없는 단말입니다."
        builder.positiveButton("종료", ExitOnClickListener(activity))
        builder.isCancelable = false
    }
}
