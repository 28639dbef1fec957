/*
 * Realtime Database transaction handler that adds keyCount to the number stored at a node and
 * hands the commit result to a suspended coroutine.
 */
package com.dalvelor.whisper.billing

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.dalvelor.whisper.model.AnalyticsLogger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class KeyCountTransaction(private val keyCount: Int, private val continuation: Continuation<Boolean>) :
    Transaction.Handler {
    override fun doTransaction(p0: MutableData): Transaction.Result {
        try {
            // The stored number is read as a Long, so with 20 stored and keyCount 80 the node
            // becomes 100.
            p0.value = p0.getValue(Long::class.java)?.toInt()?.plus(keyCount)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Transaction.success(p0)
    }

    override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
        if (committed) {
            // Log purchase info to analytics
            AnalyticsLogger.logBilling(keyCount)
        }
        // This resumes on every outcome, so the caller receives false when the transaction is
        // aborted or fails.
        continuation.resume(committed)
    }
}
