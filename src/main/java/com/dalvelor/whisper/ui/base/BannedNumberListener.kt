/*
 * Mirrors a database list of numbers into the shared App.sBannedNumber collection: each added
 * child is appended once and each removed child is taken out, while moves, changes and
 * cancellations are ignored.
 */
package com.dalvelor.whisper.ui.base

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.dalvelor.whisper.App

class BannedNumberListener : ChildEventListener {
    override fun onCancelled(error: DatabaseError) {
    }

    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
    }

    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
    }

    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        try {
            // A value that is not a String throws here and is only logged, so the collection is
            // left as it was.
            val number = snapshot.value as String
            // This check keeps the number from being added twice if the same child arrives again.
            if (!App.sBannedNumber.contains(number)) {
                App.sBannedNumber.add(number)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onChildRemoved(snapshot: DataSnapshot) {
        try {
            val number = snapshot.value as String
            if (App.sBannedNumber.contains(number)) {
                App.sBannedNumber.remove(number)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
