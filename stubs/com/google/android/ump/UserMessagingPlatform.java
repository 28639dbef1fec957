// Stand-in for Google's User Messaging Platform (UMP consent), whose consent forms come from Google's servers: consent is not required here (see README.md).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

/**
 * Entry point to consent. An update finds consent not required (no consent host is reachable to
 * say otherwise) and no form available; a form loaded anyway closes at once when shown, recording
 * consent as obtained. Answers come on the main thread.
 */
public final class UserMessagingPlatform {
    private static final Info INFO = new Info();

    private UserMessagingPlatform() {
    }

    @NonNull
    public static ConsentInformation getConsentInformation(@NonNull Context context) {
        return INFO;
    }

    public static void loadConsentForm(@NonNull Context context, @NonNull OnConsentFormLoadSuccessListener onSuccess,
            @NonNull OnConsentFormLoadFailureListener onFailure) {
        post(() -> onSuccess.onConsentFormLoadSuccess(new Form()));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Told the loaded form. */
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    /** Told that no form could be loaded. */
    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private static final class Info implements ConsentInformation {
        private volatile int status = ConsentStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(@NonNull Activity activity, @NonNull ConsentRequestParameters params,
                @NonNull OnConsentInfoUpdateSuccessListener onSuccess, @NonNull OnConsentInfoUpdateFailureListener onFailure) {
            post(() -> {
                if (status != ConsentStatus.OBTAINED) status = ConsentStatus.NOT_REQUIRED;
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public int getConsentStatus() {
            return status;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return false;
        }

        @Override
        public void reset() {
            status = ConsentStatus.UNKNOWN;
        }
    }

    private static final class Form implements ConsentForm {
        @Override
        public void show(@NonNull Activity activity, @NonNull OnConsentFormDismissedListener onDismissed) {
            post(() -> {
                INFO.status = ConsentInformation.ConsentStatus.OBTAINED;
                onDismissed.onConsentFormDismissed(null);
            });
        }
    }
}
