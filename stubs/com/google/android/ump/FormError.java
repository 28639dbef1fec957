// Stand-in for Google's User Messaging Platform (UMP consent), whose consent forms come from Google's servers: consent is not required here (see README.md).
package com.google.android.ump;

import androidx.annotation.NonNull;

/** Why a consent operation failed. */
public class FormError {
    /** Error codes. */
    public @interface ErrorCode {
        int INTERNAL_ERROR = 1;
        int INTERNET_ERROR = 2;
        int INVALID_OPERATION = 3;
        int TIME_OUT = 4;
    }

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, @NonNull String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @NonNull
    public String getMessage() {
        return message;
    }
}
