/*
 * Configures an Anko alert that forces an app update: it says the service can be used only after
 * updating, and its OK button calls AppUtils.update.
 */
package com.dalvelor.whisper.ui.base

import android.content.DialogInterface
import com.dalvelor.whisper.util2.AppUtils
import org.jetbrains.anko.AlertBuilder

// 앱 업그레이드 필요한 경우 유저에게 팝업
class UpdateDialogBuilder(private val activity: MainActivity) :
    Function1<AlertBuilder<DialogInterface>, Unit> {
    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        builder.message = "업데이트 진행 후 서비스를 이용할 수 있습니다."
        builder.positiveButton(android.R.string.ok) {
            AppUtils.update(activity, true)
        }
        // Not cancelable, so the user cannot dismiss the prompt without choosing OK.
        builder.isCancelable = false
    }
}
