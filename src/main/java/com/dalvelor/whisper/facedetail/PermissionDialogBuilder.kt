/*
 * Fills an Anko alert builder with a notice that a penalty blocks commenting. The positive button
 * opens settings via the fragment, and the negative button has an empty handler.
 */
package com.dalvelor.whisper.facedetail

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

class PermissionDialogBuilder(private val fragment: FaceDetailFragment) : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.apply {
            message = ("현재 패널티 적용중이라 댓글을 달 수 없습니다. 설정에서 해제요청 가능합니다.")
            positiveButton("설정이동") {
                fragment.moveToSetting()
            }
            negativeButton("취소") {
            }
        }
    }
}
