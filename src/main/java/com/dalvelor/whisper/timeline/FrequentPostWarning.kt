package com.dalvelor.whisper.timeline

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

/**
 * Shown instead of the write dialog when the newest timeline entry is the user's own.
 */
object FrequentPostWarning : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        builder.message = "가장 최근 글이 내 글입니다.\n다른 사용자의 글이 올라온 뒤에 작성할 수 있습니다."
        builder.positiveButton(android.R.string.ok) {}
    }
}
