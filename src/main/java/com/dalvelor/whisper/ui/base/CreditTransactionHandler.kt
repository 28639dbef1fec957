/*
 * Applies a signed credit delta to a database counter inside a transaction, then resumes a
 * suspended caller with whether the commit succeeded.
 */
package com.dalvelor.whisper.ui.base

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CreditTransactionHandler(
    private val continuation: Continuation<Boolean>,
    private val creditsInlined: Int
) : Transaction.Handler {
    override fun doTransaction(mutableData: MutableData): Transaction.Result {
        try {
            // A missing value counts as 0. For example, a stored 3 with a delta of -5 gives -2,
            // which the next step clamps to 0.
            val credits = mutableData.getValue(Long::class.java)?.toInt() ?: 0
            val next = credits + creditsInlined
            mutableData.value = if (next < 0) 0 else next
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return Transaction.success(mutableData)
    }

    override fun onComplete(
        databaseError: DatabaseError?,
        status: Boolean,
        dataSnapshot: DataSnapshot?
    ) {
        // A failed commit resumes with false, and databaseError is not passed on.
        continuation.resume(status)
    }
}
