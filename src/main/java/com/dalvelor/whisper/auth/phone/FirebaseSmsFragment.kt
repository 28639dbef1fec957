/*
 * Runs phone-number sign-in through Firebase Auth SMS verification, then records the result
 * through the view model and moves on to the next screen. The view model's state LiveData drives
 * the flow. A request state starts verifyPhoneNumber, and its onCodeSent hands the verification id
 * and token back to the view model. A verify state turns that id and the typed code into a
 * credential. Automatic and manual verification both end in signInWithPhoneAuthCredential, which
 * leads to updateKcpAuth and then userPublicUpdate or LoginFragment. Failures and timeout show
 * dialogs offering retry through resetUI or finishing the activity.
 */
package com.dalvelor.whisper.auth.phone

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.binding.FragmentFirebaseSmsBinding
import com.dalvelor.whisper.changeprofile.LoginFragment
import com.dalvelor.whisper.util.retryDialog
import com.dalvelor.whisper.util.showFragmentInManager
import com.dalvelor.whisper.main.MainFragment
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.util.location.getLocale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import timber.log.Timber

class FirebaseSmsFragment : BaseBindingFragment<FragmentFirebaseSmsBinding>(R.layout.fragment_firebase_sms) {

    internal val viewModel: PhoneVerifyViewModel by viewModels()
    /**
     * At most one timer lives here: startCountDown replaces it, and sign-in success and
     * onDestroyView cancel it, so no tick writes to a destroyed binding.
     */
    private var countDown: CountDownTimer? = null

    private fun setupObserver() {

        // Observed with viewLifecycleOwner so the observer goes away with the view and is
        // registered again by each onViewCreated.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it) {
                PhoneVerifyState.InvalidPhoneNumber -> {
                    context?.let { ctx ->
                        Toast.makeText(ctx, R.string.not_valid_phone, Toast.LENGTH_SHORT).show()
                    }
                }

                is PhoneVerifyState.RequestVerifyPhoneNumber -> {
                    requestVerifyPhoneNumber(it.phoneNumber)
                }

                is PhoneVerifyState.VerifyPhoneNumber -> {
                    // The id comes from the value stored in onCodeSent, and the code is what the
                    // user typed.
                    val cre = PhoneAuthProvider.getCredential(it.verifyId, it.verifyCode)
                    signInWithPhoneAuthCredential(cre)
                }

                // Replaces this screen with LoginFragment without a back stack entry, so Back does
                // not return to verification.
                PhoneVerifyState.VerificationSkipped -> {
                    activity?.supportFragmentManager?.let { fragmentManager ->
                        fragmentManager.showFragmentInManager(LoginFragment.instance(), addToBackStack = false)
                    }
                }
            }
        })
    }

    private fun setupCountryCode() {
        binding.ccp.run {
            // The picker's default country is taken from the device locale's country code.
            setDefaultCountryUsingNameCodeAndApply(requireContext().getLocale().country)
            registerPhoneNumberTextView(binding.etPhone)
            // Each change in full-number validity is forwarded to the view model.
            setPhoneNumberInputValidityListener { picker, isValidFullNumber ->
                Timber.d("${picker.number} : $isValidFullNumber")
                viewModel.updateValidateNumber(isValidFullNumber)
            }
        }
    }

    private fun requestVerifyPhoneNumber(phoneNumber: String) {
        val callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                // 번호가 자동으로 확인될 때, callbacks 이 호출됨
                Timber.d("onVerificationCompleted:$credential")
                // 번호 자동 인증 성공 시, signIn 진행
                signInWithPhoneAuthCredential(credential)
            }

            // A FirebaseTooManyRequestsException gets a dialog that can only finish the activity;
            // every other failure offers a retry.
            override fun onVerificationFailed(e: FirebaseException) {
                Timber.e(e)
                if (e is FirebaseTooManyRequestsException) {
                    tooManyRequestDialog()
                } else {
                    verificationFailedDialog()
                }
            }

            override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                // verification code 가 발송 되었을 때 callbacks 호출 됨
                // 다음 단계는 verificationId를 저장하고 사용자 인증 코드를 확인한 후 verificationId를 굉장해서 로그인 사용자를 확인
                Timber.d("onCodeSent:$verificationId")
                // The timer starts only once a code is actually sent, and it runs for the same 120
                // seconds as the verification timeout below.
                startCountDown()
                binding.etVerifyCode.requestFocus()
                viewModel.updateVerificationIdAndToken(verificationId, token)
            }
        }

        // The 120-second timeout matches the 120000 ms countdown, so the visible timer runs out
        // together with the verification window.
        val optionsBuilder = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
            .setPhoneNumber(phoneNumber) // 확인할 전화번호
            .setTimeout(120L, TimeUnit.SECONDS) // 타임 아웃 단위
            .setActivity(requireActivity()) // 액티비티 결합 활성화
            .setCallbacks(callbacks) // 콜백

        PhoneAuthProvider.verifyPhoneNumber(optionsBuilder.build())
    }

    private fun signInWithPhoneAuthCredential(cre: PhoneAuthCredential) {
        show()

        FirebaseAuth.getInstance().signInWithCredential(cre).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // If the result has no user, updateKcpAuth is skipped, but the timer is still
                // cancelled and hide() still runs.
                task.result?.user?.apply {
                    updateKcpAuth(this)
                }

                // The timer is cancelled only on success; after a failed sign-in it keeps running,
                // so the timeout dialog can still appear.
                countDown?.cancel()
                hide()
                Timber.d("success signIn")
            } else {
                Timber.e(task.exception)
                failVerifyDialog()

                hide()
            }
        }
    }

    private fun verificationFailedDialog() {
        context?.let { context ->
            val dialog = AlertDialog.Builder(context).run {
                setMessage(R.string.wrong_verification_request)
                setPositiveButton(R.string.btn_retry) { _, _ ->
                    resetUI()
                }
                // Finishing the activity abandons the whole sign-in flow rather than just closing
                // this screen.
                setNegativeButton(R.string.btn_finish) { _, _ ->
                    activity?.finish()
                }
                // Not cancelable, so the user must choose between retry and finish.
                setCancelable(false)
                create()
            }
            dialog.show()
        }
    }

    private fun tooManyRequestDialog() {
        context?.let { context ->
            val dialog = AlertDialog.Builder(context).run {
                setMessage(R.string.too_many_verify_request)
                setPositiveButton(R.string.btn_finish) { _, _ ->
                    activity?.finish()
                }
                setCancelable(false)
                create()
            }
            dialog.show()
        }
    }

    private fun failVerifyDialog() {
        context?.let { context ->
            val dialog = AlertDialog.Builder(context).run {
                setMessage(R.string.wrong_verify_code)
                setPositiveButton(R.string.btn_retry) { _, _ ->
                    resetUI()
                }
                // A wrong code can be dismissed with Cancel, which leaves both fields and the
                // running timer as they were.
                setNegativeButton(R.string.btn_cancel, NoOpClickListener())
                create()
            }
            dialog.show()
        }
    }

    /**
     * Clears both inputs and the view model's verify state so the next attempt starts from number
     * entry. The old timer is not stopped here; the next startCountDown cancels it.
     */
    private fun resetUI() {
        binding.run {
            etPhone.setText("")
            etVerifyCode.setText("")
            etPhone.requestFocus()
        }

        viewModel.resetVerify()
    }

    private fun startCountDown() {

        countDown?.cancel()
        // Counts down 120000 ms and ticks once per second, ending in the timeout dialog.
        countDown = object : CountDownTimer(120000L, 1000) {
            override fun onFinish() {
                timeOutDialog()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Example: 95500 ms left gives 95 whole seconds, which is 1 minute and 35 seconds
                // and is shown as "01:35".
                val minutes: Long = (millisUntilFinished / 1000) / 60
                val second = (millisUntilFinished / 1000) % 60
                binding.tvRemainTime.text = String.format("%02d:%02d", minutes, second)
            }
        }.start()
    }

    private fun timeOutDialog() {

        context?.let { context ->
            val dialog = AlertDialog.Builder(context).run {
                setMessage(R.string.time_expired)
                setPositiveButton(R.string.btn_retry) { _, _ ->
                    resetUI()
                }
                setNegativeButton(R.string.btn_finish) { _, _ ->
                    activity?.finish()
                }
                setCancelable(false)
                create()
            }

            dialog.show()
        }
    }

    // KCP 인증 정보 등록 & UserPublic 등록
    internal fun updateKcpAuth(user: FirebaseUser) {
        // Runs in the fragment's lifecycleScope, so the work is cancelled if the fragment is
        // destroyed.
        lifecycleScope.launch {
            show()
            // Passes the Firebase user's uid, App.UID and the verified phone number.
            val success = viewModel.updateKCPAuth(user.uid, App.UID, user.phoneNumber!!)

            if (success) {
                // With a stored userPublic, userPublicUpdate continues and calls hide() itself.
                // Without one, hide() runs here and the flow goes to LoginFragment.
                App.userPublic?.also {
                    userPublicUpdate(it)
                } ?: also {
                    hide()
                    activity?.supportFragmentManager?.let { fragmentManager ->
                        fragmentManager.showFragmentInManager(LoginFragment.instance(), addToBackStack = false)
                    }
                }
            } else {
                hide()
                context?.let {
                    // A retry reruns the whole step with the same Firebase user.
                    retryDialog(it) { updateKcpAuth(user) }
                }
            }

        }
    }

    /**
     * A suspend function called from updateKcpAuth's coroutine. Its retry launches a new coroutine
     * because the dialog callback cannot suspend.
     */
    internal suspend fun userPublicUpdate(userPublic: UserPublic) {
        val success = viewModel.updateUserPublicAuth(userPublic)
        hide()

        // On success the screen is replaced by MainFragment without a back stack entry.
        if (success) {
            context?.let { ctx ->
                Toast.makeText(ctx, R.string.success_verify, Toast.LENGTH_SHORT).show()
            }

            activity?.supportFragmentManager?.let { fragmentManager ->
                fragmentManager.showFragmentInManager(MainFragment(), addToBackStack = false)
            }
        } else {
            context?.let { ctx ->
                retryDialog(ctx) { lifecycleScope.launch { userPublicUpdate(userPublic) } }
            }
        }
    }

    /**
     * vm and lifecycleOwner must be set on the binding before the observers run, so that
     * data-bound views follow the view model.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            vm = viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        setupCountryCode()
        setupObserver()
    }

    override fun onDestroyView() {
        // Cancelling here stops onTick from touching binding after the view is gone.
        countDown?.cancel()
        countDown = null
        super.onDestroyView()
    }

    /**
     * Used for the Cancel button; clicking it only lets AlertDialog dismiss itself.
     */
    private class NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }

    }

}
