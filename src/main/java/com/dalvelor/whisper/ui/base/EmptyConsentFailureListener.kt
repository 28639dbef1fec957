/*
 * Swallows consent form load failures, so a failed load triggers no callback and no log entry.
 */
package com.dalvelor.whisper.ui.base

import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

object EmptyConsentFailureListener : UserMessagingPlatform.OnConsentFormLoadFailureListener {
    override fun onConsentFormLoadFailure(formError: FormError?) {}
}
