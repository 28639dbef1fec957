/*
 * Firebase transaction handler that adds value to a numeric counter node and clamps the result at
 * zero.
 */
package com.dalvelor.whisper.ui.base

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction

class CounterTransactionHandler(private val value: Int) : Transaction.Handler {
    override fun doTransaction(currentData: MutableData): Transaction.Result {
        try {
            val next = (currentData.getValue(Long::class.java)?.toInt() ?: 0) + value
            // A missing node counts as 0. For example, a current value of 3 with a value of -5
            // gives -2, which is stored as 0.
            currentData.value = if (next >= 0) next else 0
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        // Success is returned even after an exception, committing whatever currentData holds.
        return Transaction.success(currentData)
    }

    override fun onComplete(error: DatabaseError?, committed: Boolean, snapshot: DataSnapshot?) { }
}
