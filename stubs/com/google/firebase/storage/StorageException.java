// Stand-in for Firebase's storage library, which no registry here serves (see README.md).
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

/** A failed storage operation, with its code. */
public class StorageException extends FirebaseException {
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;
    public static final int ERROR_QUOTA_EXCEEDED = -13011;

    private final int errorCode;

    StorageException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
