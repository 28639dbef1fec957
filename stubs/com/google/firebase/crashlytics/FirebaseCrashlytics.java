// Stand-in for Firebase Crashlytics (firebase-crashlytics), which no registry here serves (see
// README.md): it reports nothing outside the process.
package com.google.firebase.crashlytics;

/** Takes what crash reports would carry, and sends no reports. */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** The user id that crash reports would carry; there are none. */
    public void setUserId(String identifier) {
    }
}
