// Stand-in for Firebase Analytics (firebase-analytics), which no registry here serves (see
// README.md): events are accepted and dropped, and nothing leaves the process.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/** Takes the app's events and keeps none of them. */
public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    /** The one instance; the context is not needed. */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
    }
}
