/*
 * Sets up an Anko alert that asks whether to block the entry's author. The message names
 * timeline.nickname, and the no button's handler is empty, so it only closes the dialog.
 */
package com.dalvelor.whisper.timeline

import android.content.DialogInterface
import com.dalvelor.whisper.model.Timeline
import org.jetbrains.anko.AlertBuilder

/**
 * Confirmation step; blockUser is reached only through the yes button.
 */
class BlockDialog(private val fragment: TimelineFragment, private val timeline: Timeline) :
    (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        builder.message = "(${timeline.nickname})님을 차단 하시겠습니까?"
        builder.positiveButton(android.R.string.yes) { fragment.blockUser(timeline) }
        builder.negativeButton(android.R.string.no) {}
    }
}
