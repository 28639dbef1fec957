// Stand-in for Firebase's sign-in library (firebase-auth), which no registry here serves (see README.md).
package com.google.firebase.auth;

import android.util.Log;

import com.google.firebase.FirebaseException;
import com.google.firebase.standin.MainThread;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Phone sign-in without a text message: verifyPhoneNumber makes a 6-digit code and writes it to
 * the log (tag "FirebaseAuth") for the person running the app, then calls onCodeSent.
 */
public class PhoneAuthProvider {
    private static final String TAG = "FirebaseAuth";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String[]> verifications = new HashMap<>();

    /** Passed to onCodeSent, to ask for another code for the same number. */
    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    /** Hears how a verification goes. */
    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }

    private PhoneAuthProvider() {
    }

    /** Later on the main thread: onCodeSent with a new verification id, or onVerificationFailed for a malformed number. */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        String phoneNumber = options.phoneNumber;
        if (!phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            MainThread.post(() -> options.callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect. Please enter the phone number in a format that can be parsed into E.164 format. E.164 phone numbers are written in the format [+][country code][subscriber number including area code]. [ Invalid format. ]")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        synchronized (verifications) {
            verifications.put(verificationId, new String[]{phoneNumber, code});
        }
        Log.i(TAG, "Verification code for " + phoneNumber + ": " + code);
        MainThread.post(() -> options.callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The phone number that the credential proves, or the exception that the real service gives. */
    static String check(PhoneAuthCredential credential) throws FirebaseAuthInvalidCredentialsException {
        String[] verification;
        synchronized (verifications) {
            verification = verifications.get(credential.verificationId);
        }
        if (verification == null) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID",
                    "The verification ID used to create the phone auth credential is invalid.");
        }
        if (!verification[1].equals(credential.smsCode)) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The sms verification code used to create the phone auth credential is invalid. Please resend the verification code sms and be sure use the verification code provided by the user.");
        }
        return verification[0];
    }
}
