package com.dalvelor.whisper.ui.base

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.App
import com.dalvelor.whisper.event.KeyCountChangeEvent
import com.dalvelor.whisper.manager.EventBus

/** The user's key count (userprivate/<uid>/keycnt) kept in App.userPrivate; the settings header follows the event. */
class KeyCountListener : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        val keycnt = (snapshot.value as? Number)?.toInt() ?: return
        App.userPrivate?.keycnt = keycnt
        EventBus.publish(KeyCountChangeEvent())
    }
}
