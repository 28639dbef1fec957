// Stand-in for Firebase's sign-in library (firebase-auth), which no registry here serves (see README.md).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/** A failed sign-in, with its error code (such as "ERROR_INVALID_VERIFICATION_CODE"). */
public class FirebaseAuthException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
