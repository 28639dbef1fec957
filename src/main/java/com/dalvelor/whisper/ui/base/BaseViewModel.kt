/*
 * Base ViewModel that gives screens Koin-injected access to the Room database, a StoryApi and
 * SharedPreferences, plus LiveData for alerts, toasts and the loading dialog. The report helpers
 * all build the same Firestore reference to a reply document in the ROOT-prefixed replyList
 * collection. Remote lookups query the report collection by that reference, and local checks and
 * saves pass it to the Room report DAO. getStoryReplyReport returns the report with its Firestore
 * document id as uid, which updateReportCnt then uses to find the document to increment.
 */
package com.dalvelor.whisper.ui.base

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.dalvelor.whisper.api.StoryApi
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.UserReport
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.room.AppDatabase
import kotlinx.coroutines.tasks.await
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

open class BaseViewModel : ViewModel(), KoinComponent {

    /**
     * Koin's inject() is lazy, so each dependency is resolved on first access rather than at
     * construction.
     */
    val database: AppDatabase by inject()
    val firebase: StoryApi by inject()
    val shared: SharedPreferences by inject()

    var alertMessage = MutableLiveData<String>()
    var toastMessage = MutableLiveData<String>()
    var loadingDialog = MutableLiveData<Boolean>()


    /**
     * Setting .value is only allowed on the main thread, so show and hide must be called from it.
     */
    open fun show() {
        loadingDialog.value = true
    }

    open fun hide() {
        loadingDialog.value = false
    }

    suspend fun getStoryReplyReport(reply: WhisperReply) : UserReport? {

        // Reports point at a reply through a storePath reference, and the query matches on
        // equality of that reference, so the path must be built exactly as it is when saved.
        val ref = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-replyList").document(reply.uid)
        val task = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-report").whereEqualTo("storePath", ref).get()


        val result = task.await()
        val documents = result?.documents

        // If several reports match, only the first document is used.
        if (documents != null && documents.isNotEmpty()){
            val dto = documents.first()?.toObject(UserReport::class.java)
            // toObject does not fill in the document id, so it is copied into uid for later
            // updates.
            return dto?.copy(uid = documents.first().id)
        }
        else {
            return null
        }

    }

    fun checkLocalReportReply(reply: WhisperReply): Boolean {

        val ref = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-replyList").document(reply.uid)

        // This is not a suspend function, so the DAO lookup runs on whichever thread calls it.
        val hit = database.userReportDao().storeReported(ref)

        return hit

    }

    suspend fun saveLocalStoryReplyReport(reply: WhisperReply) {

        val ref = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-replyList").document(reply.uid)
        // Stores the same reference, so checkLocalReportReply can later match this reply by it.
        database.userReportDao().insert(UserReport(uid = reply.uid, storePath =ref))

    }

    // Increments the report counter and resumes with whether the update succeeded
    suspend fun updateReportCnt(report: UserReport) = suspendCoroutine<Boolean> { cont ->
        FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-report").document(report.uid).update("reportCnt", FieldValue.increment(1L)).addOnCompleteListener {
            // Resumes once with false on any failed update, including when no document has that
            // uid.
            cont.resume(it.isSuccessful)
        }
    }

}
