/*
 * Keeps the local banned-macro table in step with a Firestore query. Each document change is
 * turned into a BannedMacro, and the matching insert, delete or update on the DAO runs on the IO
 * dispatcher in its own GlobalScope coroutine.
 */
package com.dalvelor.whisper.ui.base

import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.dalvelor.whisper.room.entity.BannedMacro
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DocumentChangeListener(val activity: MainActivity) : EventListener<QuerySnapshot> {
    override fun onEvent(
        value: QuerySnapshot?,
        error: FirebaseFirestoreException?
    ) {
        // Errors are ignored. A snapshot emptied by a removal still carries that REMOVED change.
        if (error == null && value != null) {
            for (dc in value.documentChanges) {
                // The document id is kept in the local-only uid; rows are matched by word.
                val bannedMacro = dc.document.toObject(BannedMacro::class.java)?.copy(uid = dc.document.id)
                when (dc.type) {
                    DocumentChange.Type.ADDED ->
                        GlobalScope.launch(Dispatchers.IO) {
                            // activity.database is read inside the coroutine, so the activity
                            // stays referenced until the write runs.
                            activity.database.bannedMacroDao().insert(bannedMacro)
                        }

                    DocumentChange.Type.REMOVED -> {
                        GlobalScope.launch(Dispatchers.IO) {
                            activity.database.bannedMacroDao().delete(bannedMacro)
                        }
                    }
                    DocumentChange.Type.MODIFIED -> GlobalScope.launch(Dispatchers.IO) {
                            activity.database.bannedMacroDao().update(bannedMacro)
                        }
                }
            }
        }
    }
}
