// Stand-in for Firebase's sign-in library (firebase-auth), which no registry here serves (see README.md).
package com.google.firebase.auth;

/** What signInWithCredential takes. */
public abstract class AuthCredential {
    AuthCredential() {
    }
}
