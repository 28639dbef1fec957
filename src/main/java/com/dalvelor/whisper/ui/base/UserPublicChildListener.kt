/*
 * Listens for child changes under a user's public node and copies three fields into the shared
 * App.userPublic object. After each copy it publishes an EventBus event so screens can refresh. A
 * nickNameBlocked change publishes NickNameBlockedChangedEvent, while thumbnail and
 * thumbnailStatus changes both publish ThumbnailStatusChangedEvent. Additions, moves, removals and
 * cancellations are ignored.
 */
package com.dalvelor.whisper.ui.base

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.dalvelor.whisper.App
import com.dalvelor.whisper.event.ThumbnailStatusChangedEvent
import com.dalvelor.whisper.event.NickNameBlockedChangedEvent
import com.dalvelor.whisper.manager.EventBus

// 유저 상태 실시간으로 받아오는 리스너
class UserPublicChildListener : ChildEventListener {
    override fun onCancelled(error: DatabaseError) {
    }

    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
    }

    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
        val key = snapshot.key
        if (key != null) {

            // Keys other than the three below are ignored.
            when (key) {
                "nickNameBlocked" -> {
                    try {
                        // A non-Boolean value throws ClassCastException, which the catch below
                        // handles, so no event is published.
                        val nickNameBlocked: Boolean = snapshot.value as Boolean
                        // If App.userPublic is null, the assignment is skipped but the event is
                        // still published.
                        App.userPublic?.nickNameBlocked = nickNameBlocked
                        EventBus.publish(NickNameBlockedChangedEvent())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "thumbnail" -> {
                    // Unlike the nickname branch, this cast and the one below are not wrapped in
                    // try, so a value of another type throws out of the listener.
                    App.userPublic?.thumbnail = snapshot.value as String
                    EventBus.publish(ThumbnailStatusChangedEvent())
                }
                "thumbnailStatus" -> {
                    // Realtime Database delivers whole numbers as Long, so the value is narrowed
                    // to Int; for example, 2L becomes 2.
                    App.userPublic?.thumbnailStatus = (snapshot.value as Long).toInt()
                    EventBus.publish(ThumbnailStatusChangedEvent())
                }
            }
        }
    }

    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
    }

    override fun onChildRemoved(snapshot: DataSnapshot) {
    }
}
