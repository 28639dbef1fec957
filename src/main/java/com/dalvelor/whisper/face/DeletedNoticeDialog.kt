package com.dalvelor.whisper.face

import android.content.DialogInterface

/**
 * Stateless object, so one instance is shared. Its OK handler runs no code.
 */
object DeletedNoticeDialog: Function1<m.b.a.c<out DialogInterface>, Unit> {
    override fun invoke(it: m.b.a.c<out DialogInterface>) {
        it.k("삭제되었습니다.")
        it.i(android.R.string.ok) {  }
    }
}
