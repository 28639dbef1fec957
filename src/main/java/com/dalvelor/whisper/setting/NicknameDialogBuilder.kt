package com.dalvelor.whisper.setting

import android.content.DialogInterface
import kotlin.jvm.internal.Ref
import m.b.a.c

internal class NicknameDialogBuilder(
    private val settingFragment: SettingFragment,
    private val dialog: Ref.ObjectRef<DialogInterface?>
) : (c<out DialogInterface>) -> Unit {
    override fun invoke(builder: c<out DialogInterface>) {
        builder.k("열쇠 1개가 소모되며 서비스에 적합하지 않는(성매매/욕설/연락처등) 닉네임/코멘트로 지속적으로 해제 요청 시 서비스 이용제한을 받습니다")
        builder.m("요청") {
            // The reference is read at click time, so it can be filled after this builder runs;
            // null skips dismissal.
            dialog.element?.dismiss()
            settingFragment.requestNickEnable()
        }
        builder.h("취소") {
            // Don't have any task yet
        }
    }
}
