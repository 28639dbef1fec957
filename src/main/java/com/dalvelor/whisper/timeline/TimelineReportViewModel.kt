/*
 * Handles reports on a timeline post across three stores: a local DAO, a Firestore report
 * collection, and the Realtime Database. Every lookup builds the same key, the environment root
 * followed by "/timeline/" and the post uuid. saveLocalReport stores a record under that key, and
 * checkLocalUserReport looks it up later. getReport and isReportChecked are suspend calls that
 * each read the remote state once.
 */
package com.dalvelor.whisper.timeline

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.Timeline
import com.dalvelor.whisper.model.UserReport
import com.dalvelor.whisper.ui.base.BaseViewModel
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TimelineReportViewModel : BaseViewModel() {
    fun checkLocalUserReport(timeline: Timeline): Boolean {
        // The database field comes from BaseViewModel; the path string must match the realPath
        // that saveLocalReport writes.
        return database.userReportDao().realtimeReported("${AppEnvironment.ROOT}/timeline/${timeline.uuid}")
    }

    suspend fun getReport(timeline: Timeline): UserReport? {
        // Only reports with type 1 whose realPath matches this post are returned; if the query
        // fails, await throws to the caller.
        val result = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-report")
            .whereEqualTo("type", 1)
            .whereEqualTo("realPath", "${AppEnvironment.ROOT}/timeline/${timeline.uuid}")
            .get()
            .await()

        val ref = result?.documents
        if (!ref.isNullOrEmpty()) {
            // Only the first match is used. Its uid is replaced with the Firestore document id.
            return ref.first()?.toObject(UserReport::class.java)
                ?.copy(uid = ref.first().id)
        }
        return null
    }

    /**
     * The coroutine suspends until the one-shot listener resumes it, and the listener is removed
     * after its first callback.
     */
    suspend fun isReportChecked(timeline: Timeline): Boolean? {
        return suspendCoroutine { continuation ->
            FirebaseDatabase.getInstance().reference
                .child("${AppEnvironment.ROOT}/timeline/${timeline.uuid}/reportChecked")
                .addListenerForSingleValueEvent(ReportCheckCallback(continuation))
        }
    }

    class ReportCheckCallback(private val continuation: Continuation<Boolean?>) : ValueEventListener {
        /**
         * A cancelled read returns null, which keeps it distinct from a false flag.
         */
        override fun onCancelled(error: DatabaseError) {
            continuation.resume(null)
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            var reportChecked = false
            try {
                // A missing value gives false, and a value that cannot be read as Boolean throws,
                // is caught, and also leaves false.
                reportChecked = snapshot.getValue(Boolean::class.java) ?: false
            }catch (e: Exception) {
                e.printStackTrace()
            }
            continuation.resume(reportChecked)
        }
    }

    suspend fun saveLocalReport(timeline: Timeline) {
        // The record uses the post uuid as uid and type 1, matching the query in getReport.
        database.userReportDao().insert(
            UserReport(
                uid = timeline.uuid,
                realPath = "${AppEnvironment.ROOT}/timeline/${timeline.uuid}",
                type = 1
            )
        )
    }
}
