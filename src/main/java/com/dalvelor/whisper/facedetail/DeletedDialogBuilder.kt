package com.dalvelor.whisper.facedetail

import android.content.DialogInterface
import m.b.a.c

/**
 * Holds no state, so one instance can serve any builder.
 */
class DeletedDialogBuilder : (c<out DialogInterface>) -> Unit {
    override fun invoke(builder: c<out DialogInterface>) {
        builder.apply {
            k("삭제되었습니다.")
            i(android.R.string.ok) {}
        }
    }
}
