package com.dalvelor.whisper.facedetail

import android.content.DialogInterface
import m.b.a.c

/**
 * Holds the fragment so the lambda given to m can call moveToSetting.
 */
class PermissionDialogBuilder(private val fragment: FaceDetailFragment) : (c<out DialogInterface>) -> Unit {
    override fun invoke(builder: c<out DialogInterface>) {
        builder.apply {
            k("현재 패널티 적용중이라 댓글을 달 수 없습니다. 설정에서 해제요청 가능합니다.")
            m("설정이동") {
                fragment.moveToSetting()
            }
            h("취소") {
            }
        }
    }
}
