/*
 * Drives a phone-number verification screen: it checks the number picked in a CountryCodePicker,
 * sends PhoneVerifyState events through state for the screen to act on, and tracks how far the
 * request has got in verifyState. Numbers starting with +1784 are first checked against a
 * Firestore document, and on a match verification is skipped. The screen hands the verification id
 * and resend token back through updateVerificationIdAndToken, and resetVerify clears them.
 * Separate suspend helpers wrap Firestore and Realtime Database writes, resuming with whether the
 * write succeeded.
 */
package com.dalvelor.whisper.auth.phone

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.firebase.auth.PhoneAuthProvider
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.KcpAuth
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.ui.base.BaseViewModel
import com.dalvelor.whisper.util2.AesCrypto
import com.rilixtech.widget.countrycodepicker.CountryCodePicker

import kotlinx.coroutines.launch

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PhoneVerifyViewModel : BaseViewModel() {
    private val _state = MutableLiveData<PhoneVerifyState>()

    val verifyCode = ObservableField<String>()

    private val _validateNumber = MutableLiveData<Boolean>()

    private val _verifyId = MutableLiveData<String>()

    /**
     * Null until a code request succeeds and again after resetVerify.
     */
    private val _resendToken = MutableLiveData<PhoneAuthProvider.ForceResendingToken>()

    private val _verifyState = MutableLiveData<VerifyState>()

    // LiveData expose
    val resendToken: LiveData<PhoneAuthProvider.ForceResendingToken> get() = _resendToken

    val state: LiveData<PhoneVerifyState> get() = _state

    val validateNumber: LiveData<Boolean> get() = _validateNumber

    val verifyId: LiveData<String> get() = _verifyId

    val verifyState: LiveData<VerifyState> get() = _verifyState

    /**
     * Starts in NOT_REQUEST so observers of verifyState get a value as soon as they attach.
     */
    init {
        updateVerifyState(VerifyState.NOT_REQUEST)
    }

    /**
     * request authorization to verify phone number by user phone number text
     **/
    fun onClickRequestAuth(ccp: CountryCodePicker) {
        if (ccp.isValid()) {
            ccp.getPhoneNumber()?.apply {
                // Builds E.164-style text, e.g. country code 44 and national number 7911123456
                // give "+447911123456".
                val phoneNumber = "+${this.countryCode}${this.nationalNumber}"

                // The Firestore check suspends, so the decision runs in viewModelScope, which is
                // cancelled when the view model is cleared and runs on the main thread, where
                // LiveData.value may be set.
                viewModelScope.launch {
                    if (checkPlayStoreRequirements(phoneNumber)) {
                        _state.value = PhoneVerifyState.VerificationSkipped
                    } else {
                        // update state
                        updateVerifyState(VerifyState.REQUESTED)

                        // REQUESTED is set first, so verifyState already shows the pending request
                        // when the screen reacts to this event.
                        _state.value = PhoneVerifyState.RequestVerifyPhoneNumber(phoneNumber)
                    }
                }
            }
        } else {
            // No request is made; the screen is only told the number is invalid.
            _state.value = PhoneVerifyState.InvalidPhoneNumber
        }
    }

    /**
     * checks whether the phone number is the enabled number stored in the
     * "-checkPlayStoreRequirements" document, in which case verification is skipped
     *
     * @param number phone number
     * @return true if the number starts with +1784, the document is enabled and its number matches, otherwise false
     **/
    private suspend fun checkPlayStoreRequirements(number: String): Boolean {
        // Turns the callback-based Task into a suspend call; each path resumes exactly once.
        return suspendCoroutine { cont ->
            if (!number.startsWith("+1784")) {
                // Numbers without the prefix never reach Firestore.
                cont.resume(false)
                return@suspendCoroutine
            }

            FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-checkPlayStoreRequirements").document("android")
                .get().addOnCompleteListener(object : OnCompleteListener<DocumentSnapshot> {
                    override fun onComplete(task: Task<DocumentSnapshot>) {
                        var result = false

                        if (task.isSuccessful) {
                            task.result?.apply {
                                // Only a Boolean true enables the match; a missing or non-boolean
                                // field or a failed read leaves result false, so the normal
                                // request flow goes on.
                                if (this.get("enabled") == true) {
                                    result = number == this.getString("number")
                                }
                            }
                        }

                        cont.resume(result)
                    }
                })
        }
    }

    /**
     * it will reset verification state
     **/
    fun resetVerify() {
        // Set to an empty string rather than null, so observers of verifyId still receive a
        // non-null value.
        _verifyId.value = ""
        _resendToken.value = null

        updateVerifyState(VerifyState.NOT_REQUEST)
    }

    suspend fun updateKCPAuth(uuid: String, name: String, phone: String): Boolean {
        // The phone number is encrypted with AesCrypto.encryptECB before storage, and set replaces
        // the whole document stored under uuid.
        return suspendCoroutine { continuation ->
            val encPhone = AesCrypto.encryptECB(phone)
            val kcpAuth = KcpAuth(name, smsEnabled = true, phone = encPhone)

            FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-KCPAuth").document(uuid).set(kcpAuth).addOnCompleteListener(object : OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    continuation.resume(task.isSuccessful)
                }
            })
        }
    }


    suspend fun updateUserPublicAuth(userPublic: UserPublic): Boolean {
        return suspendCoroutine { continuation ->
            val uuid = userPublic.uuid

            // A blank uuid would build a path with an empty user segment, so the call resumes
            // false without writing.
            if (uuid.isBlank()) {
                continuation.resume(false)
                return@suspendCoroutine
            }

            val database: FirebaseDatabase = FirebaseDatabase.getInstance()

            // E.g. uuid abc gives ROOT + "/userpublic/abc/authorized", which is set to true.
            val key = "/userpublic/${uuid}/authorized"

            database.getReference().child(AppEnvironment.ROOT + key).setValue(true)
                .addOnCompleteListener(object : OnCompleteListener<Void> {
                    override fun onComplete(task: Task<Void>) {
                        continuation.resume(task.isSuccessful)
                    }
                })
        }
    }

    fun updateValidateNumber(isValidate: Boolean) {
        _validateNumber.value = isValidate
    }

    /**
     * it will update a phone number verification id and token
     *
     * @param id phone number verification id
     * @param token token for resending the code
     *
     **/
    fun updateVerificationIdAndToken(id: String, token: PhoneAuthProvider.ForceResendingToken) {
        // verifyState changes before the id and token are stored, so a verifyState observer that
        // reads verifyId at that moment still sees the old value.
        updateVerifyState(VerifyState.SUCCESS_REQUEST)

        _verifyId.value = id
        _resendToken.value = token
    }

    /**
     * it will update phone number verify state
     *
     * @param state verifications state
     **/
    fun updateVerifyState(state: VerifyState) {
        // update livedata state
        _verifyState.value = state
    }

    /**
     * it will request verify phone number for code authentication
     * @param verifyCode verification code
     **/
    fun verifyPhoneNumber(verifyId: String, verifyCode: String) {
        // Only emits the event; no check of the code happens in this class.
        _state.value = PhoneVerifyState.VerifyPhoneNumber(verifyId, verifyCode)
    }
}
