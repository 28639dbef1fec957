// Stand-in for Firebase's sign-in library (firebase-auth), which no registry here serves (see README.md).
package com.google.firebase.auth;

/** The result of a sign-in. */
public interface AuthResult {
    FirebaseUser getUser();
}
