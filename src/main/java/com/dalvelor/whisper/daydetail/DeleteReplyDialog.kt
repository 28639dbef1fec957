/*
 * Builds a confirmation alert for deleting a reply: confirming dismisses the dialog held in the
 * shared Ref, if one is set, then asks the fragment to delete the reply, while cancel does
 * nothing.
 */
package com.dalvelor.whisper.daydetail

import android.content.DialogInterface
import com.dalvelor.whisper.model.WhisperReply
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AlertBuilder

class DeleteReplyDialog internal constructor(
    private val fragment: DayDetailFragment,
    private val dialogInterface: Ref.ObjectRef<DialogInterface?>,
    private val reply: WhisperReply
) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        builder.message = ("댓글을 삭제하시겠습니까?")
        builder.positiveButton("삭제") {
            dialogInterface.element?.dismiss()
            fragment.deleteReply(reply)
        }
        builder.negativeButton("취소") {}
    }
}
