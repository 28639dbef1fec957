/*
 * When the data arrives, reads it as a public profile and passes the constructor's action, birth
 * and gender to the analytics logger. A null value logs nothing, any exception while parsing or
 * logging is caught and printed, and a cancelled read is ignored.
 */
package com.dalvelor.whisper.chatting.room

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.model.AnalyticsLogger
import com.dalvelor.whisper.model.UserPublic

class SpendKeyListener(
    private val action: String
) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        try {
            val userPublic = dataSnapshot.getValue(UserPublic::class.java)
            userPublic?.let {
                AnalyticsLogger.logSpendKey(action, it.birth, it.gender)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {}
}
