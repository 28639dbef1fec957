// Stand-in for Firebase's database library, which no registry here serves (see README.md).
package com.google.firebase.database;

/**
 * Receives the children of a place (or of a query's result): each one added when it is attached,
 * then each added, changed or removed one. previousChildName is the key of the child before it in
 * the order, or null for the first.
 */
public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
