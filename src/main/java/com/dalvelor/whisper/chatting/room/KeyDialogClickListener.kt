package com.dalvelor.whisper.chatting.room

import android.view.View
import com.dalvelor.whisper.App
import m.b.a.g_2

class KeyDialogClickListener(
    private val fragment: ChattingRoomFragment
) : (View) -> Unit {

    override fun invoke(it: View) {
        // A missing user record counts as zero keys, so the dialog opens with hasKey false.
        val keycnt = App.userPrivate?.keycnt ?: 0
        val hasKey = keycnt > 0
        fragment.context?.let {
            g_2.b(it, ImageRequestDialogBuilder(this, hasKey))?.z()
        }
    }
}
