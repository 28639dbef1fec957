package com.dalvelor.whisper.ui.base

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

// 동의 정보 받지 못한 경우 별도로 뭐 안함
internal object ConsentFailureListener : ConsentInformation.OnConsentInfoUpdateFailureListener {
    /**
     * A failure is ignored, with no retry or message.
     */
    override fun onConsentInfoUpdateFailure(error: FormError) {
    }
}
