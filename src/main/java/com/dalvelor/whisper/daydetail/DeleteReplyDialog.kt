package com.dalvelor.whisper.daydetail

import android.content.DialogInterface
import com.dalvelor.whisper.model.WhisperReply
import kotlin.jvm.internal.Ref
import m.b.a.c

class DeleteReplyDialog internal constructor(
    private val fragment: DayDetailFragment,
    private val dialogInterface: Ref.ObjectRef<DialogInterface?>,
    private val reply: WhisperReply
) : (c<DialogInterface>) -> Unit {
    override fun invoke(builder: c<DialogInterface>) {
        builder.k("댓글을 삭제하시겠습니까?")
        builder.m("삭제") {
            // If the reference was never filled, nothing is dismissed but the reply is still
            // deleted.
            dialogInterface.element?.dismiss()
            fragment.deleteReply(reply)
        }
        builder.h("취소") {}
    }
}
