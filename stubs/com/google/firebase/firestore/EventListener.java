// Stand-in for Cloud Firestore, which no registry here serves (see README.md).
package com.google.firebase.firestore;

/** Receives a snapshot listener's events: a value, or the error that ended the listener. */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
