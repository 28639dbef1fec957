/*
 * Fills the withdrawal confirmation alert, which warns that all data is deleted for good and
 * rejoining waits three days. Yes starts the fragment's Firestore withdrawal, and No only
 * dismisses the alert.
 */
package com.dalvelor.whisper.setting

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

internal class WithdrawDialogBuilder(
    private val settingFragment: SettingFragment
) : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.message = "회원탈퇴 시 모든 데이터가 삭제되며 복구가 불가능합니다. 재가입은 3일후 가능합니다. 계속하시겠습니까?"
        builder.positiveButton(android.R.string.yes) {
            settingFragment.withdrawFirestore()
        }
        builder.negativeButton(android.R.string.no) {
            it.dismiss()
        }
    }
}
