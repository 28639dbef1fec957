/*
 * Mirrors database replace-word entries into AppConfigManager.instance.replaceWord, keyed by the
 * from field. An added child is appended unless that key is already present, a removed child
 * deletes the first entry with that key, and child changes and moves are ignored.
 */
package com.dalvelor.whisper.ui.base

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.dalvelor.whisper.manager.AppConfigManager
import com.dalvelor.whisper.model.ReplaceWord

class ReplaceWordListener : ChildEventListener {
    override fun onCancelled(error: DatabaseError) {
    }

    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
    }

    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
    }

    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        try {
            val replaceWord = snapshot.getValue(ReplaceWord::class.java)
            if (replaceWord != null) {
                // Because entries are keyed on from, an added entry whose from already exists is
                // dropped even if its target differs. For example, a second rule for the same word
                // never replaces the first.
                if (AppConfigManager.instance.replaceWord.find { it.from == replaceWord.from } == null) {
                    AppConfigManager.instance.replaceWord.add(replaceWord)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onChildRemoved(snapshot: DataSnapshot) {
        try {
            val replaceWord = snapshot.getValue(ReplaceWord::class.java)
            if (replaceWord != null) {
                val index = AppConfigManager.instance.replaceWord.indexOfFirst { it.from == replaceWord.from }
                if (index > -1)
                    AppConfigManager.instance.replaceWord.removeAt(index)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
