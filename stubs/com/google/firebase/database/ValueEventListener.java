// Stand-in for Firebase's database library, which no registry here serves (see README.md).
package com.google.firebase.database;

/** Receives the data at a place (or a query's result) when it is attached and after each change. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
