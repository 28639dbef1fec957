// Stand-in for Firebase's sign-in library (firebase-auth), which no registry here serves (see README.md).
package com.google.firebase.auth;

/** A signed-in user: its id, and its phone number if it signed in with one. */
public class FirebaseUser {
    private final String uid;
    private final String phoneNumber;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
