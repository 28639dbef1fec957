/*
 * Callbacks for SplashFragment's startup checks: a failed task or cancelled read shows a retry
 * dialog that reruns the matching check, and a blocked-users snapshot is copied into the local
 * blocked-user table, after which the remote node is removed and migrationChatting runs.
 */
package com.dalvelor.whisper.splash

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.room.entity.LocalBlockedUser
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.retryDialog

class FailureListener(private val fragment: SplashFragment) : OnFailureListener {
        override fun onFailure(exception: Exception): Unit = with(fragment) {
            context?.run { retryDialog(this) { checkAuth() } }
        }
    }

class BlockedUsersListener(private val fragment: SplashFragment, private val child: String) : ValueEventListener {
        override fun onCancelled(ref: DatabaseError): Unit = with(fragment) {
            retryDialog(context) { checkBlocked() }
        }

        override fun onDataChange(snapshot: DataSnapshot): Unit = with(fragment) {
            // A missing or childless node has nothing to copy, so migration starts at once without
            // touching the local table.
            if (!snapshot.exists() || snapshot.childrenCount <= 0) {
                migrationChatting()
            } else {
                for (blocked in snapshot.children) {
                    val blockedUid = blocked.key ?: ""
                    var dataValue = blocked.value ?: true
                    if (blockedUid.isNotEmpty()) {
                        // Only Boolean values count: true inserts the uid and false deletes it.
                        // Null or other types leave the table unchanged.
                        if (blocked.value is Boolean) {
                            if (dataValue == true) database.localBlockedUserDao().insertBlockedUser(LocalBlockedUser(blockedUid))
                            else database.localBlockedUserDao().deleteBlockedUser(blockedUid)
                        }
                    }
                }
                // When containsEmpty reports true, the method returns here, so the node is not
                // removed and migrationChatting is not called.
                if (child.containsEmpty(activity)) return
                FirebaseDatabase.getInstance().reference.child(child).removeValue()
                migrationChatting()
            }
        }
    }
