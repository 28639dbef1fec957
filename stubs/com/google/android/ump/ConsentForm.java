// Stand-in for Google's User Messaging Platform (UMP consent), whose consent forms come from Google's servers: consent is not required here (see README.md).
package com.google.android.ump;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A consent form, shown over an activity. */
public interface ConsentForm {
    void show(@NonNull Activity activity, @NonNull OnConsentFormDismissedListener onDismissed);

    /** Told that the form was closed, with the error if it failed. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError error);
    }
}
