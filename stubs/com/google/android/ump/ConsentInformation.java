// Stand-in for Google's User Messaging Platform (UMP consent), whose consent forms come from Google's servers: consent is not required here (see README.md).
package com.google.android.ump;

import android.app.Activity;
import androidx.annotation.NonNull;

/** The user's consent status and whether a consent form is available. */
public interface ConsentInformation {
    /** Consent statuses. */
    @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    void requestConsentInfoUpdate(@NonNull Activity activity, @NonNull ConsentRequestParameters params,
            @NonNull OnConsentInfoUpdateSuccessListener onSuccess, @NonNull OnConsentInfoUpdateFailureListener onFailure);

    int getConsentStatus();

    boolean isConsentFormAvailable();

    void reset();

    /** Told that the consent information was updated. */
    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    /** Told that the consent information could not be updated. */
    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
