package com.dalvelor.whisper.setting

import android.content.DialogInterface
import m.b.a.c

internal class WithdrawDialogBuilder(
    private val settingFragment: SettingFragment
) : (c<out DialogInterface>) -> Unit {
    override fun invoke(builder: c<out DialogInterface>) {
        builder.k("회원탈퇴 시 모든 데이터가 삭제되며 복구가 불가능합니다. 재가입은 3일후 가능합니다. 계속하시겠습니까?")
        builder.i(android.R.string.yes) {
            // Yes starts withdrawFirestore without dismissing the dialog here; only the No handler
            // calls dismiss explicitly.
            settingFragment.withdrawFirestore()
        }
        builder.j(android.R.string.no) {
            it.dismiss()
        }
    }
}
