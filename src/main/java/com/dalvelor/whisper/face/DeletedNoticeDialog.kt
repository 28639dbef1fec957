/*
 * Configures an Anko alert that only reports a deletion, with a single OK button that does nothing
 * extra.
 */
package com.dalvelor.whisper.face

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

object DeletedNoticeDialog: Function1<AlertBuilder<out DialogInterface>, Unit> {
    override fun invoke(it: AlertBuilder<out DialogInterface>) {
        it.message = "삭제되었습니다."
        it.positiveButton(android.R.string.ok) {  }
    }
}
