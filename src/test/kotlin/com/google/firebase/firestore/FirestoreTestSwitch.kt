package com.google.firebase.firestore

/** Reaches the Firestore stand-in's test switch, which is package-private. */
object FirestoreTestSwitch {
    fun offline(offline: Boolean) = FirebaseFirestore.setOfflineForTesting(offline)
}
