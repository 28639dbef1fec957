/*
 * Adds one to a document's reportCnt inside a Firestore transaction, which Firestore may rerun
 * when the document changes concurrently.
 */
package com.dalvelor.whisper.ui.base

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Transaction

internal class ReportTransaction(
    private val ref: DocumentReference
) : Transaction.Function<Transaction> {
    @Throws(FirebaseFirestoreException::class)
    override fun apply(transition: Transaction): Transaction {
        val snap: DocumentSnapshot = transition.get(ref)
        val reportCnt: Double? = snap.getDouble("reportCnt")
        // A missing or null reportCnt counts as 0, so the first report stores 1.0 and a count of
        // 3.0 becomes 4.0.
        val newCount: Double = (reportCnt ?: 0.0) + 1
        transition.update(ref, "reportCnt", newCount)
        return transition
    }
}
