package com.dalvelor.whisper.ui.base

import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform

class ConsentLoadListener(
    private val activity: MainActivity
) : UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    /**
     * Stores the loaded form statically; after it is shown, loadForm runs again, otherwise
     * afterForm continues.
     */
    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        MainActivity.consentForm = form

        // consent status 2: consent is still required, so the form is shown
        if (activity.consentInfomation?.consentStatus == 2) MainActivity.consentForm?.show(activity) { activity.loadForm() }
        else activity.afterForm()
    }
}
