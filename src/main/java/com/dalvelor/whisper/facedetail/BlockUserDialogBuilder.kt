package com.dalvelor.whisper.facedetail

import android.content.DialogInterface

/**
 * Confirmation step; blockUser is reached only through the yes button.
 */
class BlockUserDialogBuilder (val fragment: FaceDetailFragment):Function1<m.b.a.c<out DialogInterface>,Unit>{
    override fun invoke(receiver: m.b.a.c<out DialogInterface>) {
        val builder = receiver
        builder.k("신고하시겠습니까?\n(악의적으로 이유없이 차단하는 경우 서비스 이용에 제한됩니다.)")
        builder.i(android.R.string.yes,BlockUserConfirmHandler(this))
        builder.j(android.R.string.no,BlockDialogCancelHandler)
    }


}
