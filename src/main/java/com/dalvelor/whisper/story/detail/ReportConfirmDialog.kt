/*
 * Implements the function type over c<out DialogInterface>, so an instance can be passed where
 * such a lambda is expected.
 */
package com.dalvelor.whisper.story.detail

import android.content.DialogInterface
import com.dalvelor.whisper.model.WhisperReply
import kotlin.jvm.internal.Ref
import m.b.a.a
import m.b.a.c

class ReportConfirmDialog(
    val storyDetailFragment: StoryDetailFragment
    , val btn1: Ref.ObjectRef<*>
    , val btn2: Ref.ObjectRef<*>
    , val btn3: Ref.ObjectRef<*>
    , val btn4: Ref.ObjectRef<*>
    , val reply: WhisperReply
) : (c<out DialogInterface>)->Unit {
    override fun invoke(builder: c<out DialogInterface>) {
        builder.k("이 댓글을 신고하시겠습니까?\n" +
                "(특별한 사유없이 신고 시 패널티가 적용됩니다.)")
        // Layout and listener both get this instance, and through it the fragment, the reply and
        // the four ObjectRef holders.
        builder.a(ReportReplyLayout(this))
        builder.m("신고하기", ReportReplyListener(this))
    }
}
