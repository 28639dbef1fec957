/*
 * Copies a database Boolean flag into App.giftAvailable and announces each change with a
 * GiftAvailableEvent on the app's EventBus.
 */
package com.dalvelor.whisper.ui.base

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.App
import com.dalvelor.whisper.event.GiftAvailableEvent
import com.dalvelor.whisper.manager.EventBus

class GiftAvailableListener : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        try {
            // A missing or non-Boolean value throws here, so neither the flag nor the event is
            // updated.
            val available = snapshot.value as Boolean
            App.giftAvailable = available
            EventBus.publish(GiftAvailableEvent())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
