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
        // Errors and empty snapshots are ignored, so the local table changes only on a non-empty
        // snapshot.
        if (error == null && value?.isEmpty == false) {
            for (dc in value.documentChanges) {
                // The document id overrides any id in the fields, so insert, update and delete all
                // refer to the remote document.
                val bannedMacro = dc.document.toObject(BannedMacro::class.java)?.copy(uid = dc.document.id)
                when (dc.type) {
                    // Each change runs in its own IO coroutine, so writes from one snapshot have
                    // no fixed order.
                    DocumentChange.Type.ADDED ->
                        GlobalScope.launch(Dispatchers.IO) {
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
