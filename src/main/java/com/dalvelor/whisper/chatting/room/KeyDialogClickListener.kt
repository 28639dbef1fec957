/*
 * Opens the image request dialog on click and tells the builder whether the user holds at least
 * one key; a missing private profile counts as zero keys.
 */
package com.dalvelor.whisper.chatting.room

import android.view.View
import com.dalvelor.whisper.App
import org.jetbrains.anko.alert

class KeyDialogClickListener(
    private val fragment: ChattingRoomFragment
) : (View) -> Unit {

    override fun invoke(it: View) {
        val keycnt = App.userPrivate?.keycnt ?: 0
        val hasKey = keycnt > 0
        fragment.context?.let {
            it.alert(ImageRequestDialogBuilder(fragment, hasKey)).show()
        }
    }
}
