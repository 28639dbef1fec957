package com.dalvelor.whisper.auth.phone

/**
 * ui states that on screen is presenting
 **/
sealed class PhoneVerifyState {
    /**
     * request to send a verification code to the phone number
     **/
    data class RequestVerifyPhoneNumber(val phoneNumber: String) : PhoneVerifyState()

    /**
     * invalid phone number
     **/
    object InvalidPhoneNumber : PhoneVerifyState()

    data class VerifyPhoneNumber(val verifyId: String, val verifyCode: String) : PhoneVerifyState()

    /**
     * when verification is skipped
     **/
    object VerificationSkipped : PhoneVerifyState()
}
