// Stand-in for Cloud Firestore, which no registry here serves (see README.md).
package com.google.firebase.firestore;

/** What addSnapshotListener returns: remove() stops the listener's events. */
public interface ListenerRegistration {
    void remove();
}
