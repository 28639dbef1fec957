/*
 * Fills a confirmation alert for a nickname release request, warning that one key is spent.
 * Confirming dismisses whatever dialog the shared reference holds, then asks the fragment to send
 * the request. Cancel does nothing.
 */
package com.dalvelor.whisper.setting

import android.content.DialogInterface
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AlertBuilder

internal class NicknameDialogBuilder(
    private val settingFragment: SettingFragment,
    private val dialog: Ref.ObjectRef<DialogInterface?>
) : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.message = "열쇠 1개가 소모되며 서비스에 적합하지 않는(성매매/욕설/연락처등) 닉네임/코멘트로 지속적으로 해제 요청 시 서비스 이용제한을 받습니다"
        builder.positiveButton("요청") {
            // If the reference has not been filled yet, the safe call skips dismissal and the
            // request still goes out.
            dialog.element?.dismiss()
            settingFragment.requestNickEnable()
        }
        builder.negativeButton("취소") {
            // Don't have any task yet
        }
    }
}
