// Stand-in for Firebase's sign-in library (firebase-auth), which no registry here serves (see README.md).
package com.google.firebase.auth;

/** A credential that is wrong: a bad code, an unknown verification id, or a malformed phone number. */
public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
