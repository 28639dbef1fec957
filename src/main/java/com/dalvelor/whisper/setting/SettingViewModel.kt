/*
 * Deletes a user's account data from the local database, Firestore, the Realtime Database and
 * Firebase Storage, and also files ban and nickname reports, records the withdrawal time and
 * publishes key deductions. The suspend functions turn Firebase task callbacks into Boolean
 * results, either through await or by resuming a suspendCoroutine continuation. All of them read
 * shared state on App: UID, userPrivate, userPublic, chattingList and faceList. deleteAllFirestore
 * builds on deleteDocument and runBatch, and both return false without touching Firestore when
 * App.UID is blank.
 */
package com.dalvelor.whisper.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch
import com.google.firebase.storage.FirebaseStorage
import com.dalvelor.whisper.App
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.UserReport
import com.dalvelor.whisper.model.Withdraw
import com.dalvelor.whisper.ui.base.FaceViewModel
import com.dalvelor.whisper.util.containsEmpty
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SettingViewModel : FaceViewModel() {

    /**
     * Callers only see this through the read-only LiveData that getState returns.
     */
    private val _state = MutableLiveData<ViewState>()

    fun deleteAllDatabase() {
        database.clearAllTables()
    }
    suspend fun deleteAllFirestore(): Boolean {
        val uid = App.UID
        if (uid.isBlank()) return false
        val fs = FirebaseFirestore.getInstance()
        val replyListCol = fs.collection("${AppEnvironment.ROOT}-replyList")
        val storyCol = fs.collection("${AppEnvironment.ROOT}-story")

        val myStories = storyCol
            .whereEqualTo("writerUid", uid)
            .get()
            .await()

        // The reply queries run one after another, one for each of the user's stories, and the
        // results are flattened into a single list. For example, two stories with 3 and 4 replies
        // give 7 documents.
        val replyJobs =
            myStories?.documents.orEmpty().flatMap { snap ->
                val storyUid = snap.id
                replyListCol
                    .whereEqualTo("storyUid", storyUid)
                    .get()
                    .await()
                    ?.documents.orEmpty()
            }

        var isSuccess = true
        // Each chunk of at most 500 deletes goes in its own batch, so 1,234 replies become batches
        // of 500, 500 and 234. runBatch sits on the left of &&, so every chunk still runs after an
        // earlier chunk fails.
        replyJobs.chunked(500).forEach { chunk ->
            isSuccess = runBatch { batch ->
                chunk.forEach { doc ->
                    batch.delete(replyListCol.document(doc.id))
                }
            } && isSuccess
        }

        // Every deletion runs; the function returns true only when all of them succeeded.
        val results = listOf(
        deleteDocument("${AppEnvironment.ROOT}-story", "writerUid"),
        deleteDocument("${AppEnvironment.ROOT}-replyList", "writerUid"),
        deleteDocument("${AppEnvironment.ROOT}-report","reporter"),
        deleteDocument("${AppEnvironment.ROOT}-report","target"),
        deleteDocument("${AppEnvironment.ROOT}-reward","user"),
        deleteDocument("${AppEnvironment.ROOT}-userNoti","user"),
        deleteDocument("${AppEnvironment.ROOT}-faceAuth","writerUUID"),
        deleteDocument("${AppEnvironment.ROOT}-banUser","user")
        )

        // The result is true only when every reply batch and all eight collection deletions
        // succeeded.
        return isSuccess && results.all { it }
    }
    /**
     * Every Realtime Database change is collected into one path map, where a null value deletes
     * that path, and the whole map is sent in a single updateChildren call. Storage and Firestore
     * deletes started here are not awaited, so their outcome never affects the returned Boolean.
     */
    suspend fun deleteAllRealtime(): Boolean {
        val map = HashMap<String, Any?>()
        val uid = App.UID
        for((key, value) in App.chattingList) {
            // Chats with a blank key are skipped entirely, because the key is part of every path
            // written for that chat.
            if(value.key.trim().isNotEmpty()) {
                if(value.user.isNotEmpty())
                    // The other participant's chat entry is kept and only flagged as finished,
                    // while the shared message node is deleted.
                    map["${AppEnvironment.ROOT}/chattingList/${value.user}/${value.key}/isFinished"] = true
                map["${AppEnvironment.ROOT}/chattingmessage/${value.key}"] = null
            }
        }
        for(blockUser in database.localBlockUserDao().getAllBlockUserList() ?: mutableListOf()) {
            // Each locally stored blocked user gets this user's entry under their blocked node set
            // to false.
            map["${AppEnvironment.ROOT}/blocked/${blockUser.uuid}/$uid"] = false
        }
        map["${AppEnvironment.ROOT}/timeline/$uid"] = null
        App.userPrivate?.phototl?.let { phototl ->
            phototl.keys.forEach { photots ->
                if(photots.isNotEmpty()) {
                    // Both the full image and the thumbnail are deleted for each timeline photo
                    // key. The phototlauth loop below deletes the same two Storage paths but
                    // clears a different database node.
                    FirebaseStorage.getInstance().reference.child("${AppEnvironment.ROOT}/phototl/${photots}.jpg").delete()
                    FirebaseStorage.getInstance().reference.child("${AppEnvironment.ROOT}/phototlthumb/${photots}.jpg").delete()
                    map["${AppEnvironment.ROOT}/phototl/${photots}"] = null
                }
            }
        }
        App.userPrivate?.phototlauth?.let { phototl ->
            phototl.keys.forEach { photots ->
                if(photots.isNotEmpty()) {
                    FirebaseStorage.getInstance().reference.child("${AppEnvironment.ROOT}/phototl/${photots}.jpg").delete()
                    FirebaseStorage.getInstance().reference.child("${AppEnvironment.ROOT}/phototlthumb/${photots}.jpg").delete()
                    map["${AppEnvironment.ROOT}/phototlauth/${photots}"] = null
                }
            }
        }
        // For each face key, the Firestore document and both Storage images are deleted right
        // away. The database path is only added to the map when containsEmpty does not reject it.
        for(key in App.faceList) {
            FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-face").document(key).delete()
            val rootFace = "${AppEnvironment.ROOT}/face/$key/.jpg"
            val rootFaceThumbnail = "${AppEnvironment.ROOT}/facethumbnail/$key/.jpg"
            FirebaseStorage.getInstance().reference.child(rootFace).delete()
            FirebaseStorage.getInstance().reference.child(rootFaceThumbnail).delete()
            val queElement = "${AppEnvironment.ROOT}/face/${App.UID}/${key}"
            if(queElement.containsEmpty()) continue
            map[queElement] = null
        }
        map["${AppEnvironment.ROOT}/userpublic/$uid"] = null
        map["${AppEnvironment.ROOT}/userprivate/$uid"] = null
        map["${AppEnvironment.ROOT}/offerwall/${uid}"] = null

        // Each story key removes its image, its thumbnail and both the title and detail nodes.
        App.userPrivate?.storylist?.let { storylist ->
            storylist.keys.forEach { storylists ->
                if(storylists.isNotEmpty()) {
                    FirebaseStorage.getInstance().reference.child("${AppEnvironment.ROOT}/story/${storylists}.jpg").delete()
                    FirebaseStorage.getInstance().reference.child("${AppEnvironment.ROOT}/storythumb/${storylists}.jpg").delete()
                    map["${AppEnvironment.ROOT}/storytitle/${storylists}"] = null
                    map["${AppEnvironment.ROOT}/storydetail/${storylists}"] = null
                }
            }
        }
        // When containsEmpty flags the map, the function resumes with false and writes nothing.
        return suspendCoroutine { continuation ->
            if(map.containsEmpty()) continuation.resume(false)
            else {
                FirebaseDatabase.getInstance().reference.updateChildren(map).addOnCompleteListener {
                    continuation.resume(it.isSuccessful)
                }
            }
        }
    }
    suspend fun deleteDocument(col: String, field: String): Boolean {
        val uid = App.UID
        if (uid.isBlank()) return false
        val col = FirebaseFirestore.getInstance().collection(col)
        // The local col shadows the name parameter; from here on it refers to the collection
        // reference.
        val myStories = col
            .whereEqualTo(field, uid)
            .get()
            .await()
        var isSuccess = true
        // Each chunk of at most 500 deletes goes in its own batch. The returned value is true only
        // when every chunk succeeded, and true when no documents match.
        myStories.documents.chunked(500).forEach { chunk ->
            isSuccess = runBatch { batch ->
                chunk.forEach { doc ->
                    batch.delete(col.document(doc.id))
                }
            } && isSuccess
        }
        return isSuccess
    }

    fun getState(): LiveData<ViewState> {
        return this._state
    }

    /**
     * Type 9 matches the ban request that requestBanUser writes, so this reports whether this user
     * has already filed one.
     */
    suspend fun isReportExist(): Boolean {
        val snapshot = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-report")
            .whereEqualTo("reporter", App.UID)
            .whereEqualTo("type", 9)
            .get().await()
        return snapshot.documents.isNotEmpty()
    }
    suspend fun requestBanUser(): Boolean {
        return suspendCoroutine { continuation ->
            val report = UserReport(
                created = Timestamp.now(),
                content = "nick : ${App.userPublic?.nickname}, comment : ${App.userPublic?.comment}",
                reporter = App.UID,
                type = 9
            )
            // document() creates a new auto-ID document, so every call adds a separate report
            // rather than overwriting an earlier one.
            FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-report").document()
                .set(report).addOnCompleteListener {
                    continuation.resume(it.isSuccessful)
                }
        }
    }
    suspend fun requestNicknameBlock(uid: String, nickname: String, comment: String): Boolean {
        return suspendCoroutine { continuation ->
            val reportContext = "nickname: $nickname, comment:${comment}"
            // Type 8 targets the given uid's nickNameBlocked path. The reporter here is the uid
            // argument, not App.UID.
            val report = UserReport(content = reportContext, created = Timestamp.now(), realPath="${AppEnvironment.ROOT}/userpublic/$uid/nickNameBlocked", reporter = uid, type = 8)
            FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-report")
                .document().set(report).addOnSuccessListener {
                    continuation.resume(true)
                    // The one-key deduction is published only after the report write succeeds. A
                    // failed write deducts nothing.
                    EventBus.publish(PlusTransactionEvent("${AppEnvironment.ROOT}/userprivate/$uid/keycnt", -1))
                }.addOnFailureListener {
                    continuation.resume(false)
                }
        }
    }
    /**
     * Resolves to true only when the whole batch commits. Firestore caps a batch at 500 writes,
     * which is why callers chunk at that size.
     */
    suspend fun runBatch(operation: WriteBatch.Function): Boolean =
        suspendCoroutine { continuation ->
            FirebaseFirestore.getInstance().runBatch(operation)
                .addOnCompleteListener {
                    continuation.resume(it.isSuccessful)
                }
        }

    suspend fun updateWithdrawTime(): Boolean {
        return suspendCoroutine { continuation ->
            val timestamp = Timestamp.now()
            // The same timestamp goes into both documents, so the withdraw record and the KCPAuth
            // entry match exactly.
            val withdraw = Withdraw(timestamp)
            // The Boolean comes from the batch's completion.
            FirebaseFirestore.getInstance().runBatch { batch ->
                batch.set(
                    FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-withdraw")
                        .document(App.UID), withdraw )
                // The KCPAuth write is skipped when di is null or blank. SetOptions.merge() keeps
                // the document's other fields and only adds or replaces withdraw.
                App.userPrivate?.di?.let { di ->
                    if(di.isNotBlank()) {
                        val ref = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-KCPAuth")
                            .document(di)
                        batch.set(ref, mapOf<String, Any>("withdraw" to timestamp), SetOptions.merge())
                    }
                }
            }.addOnCompleteListener {
            continuation.resume(it.isSuccessful)
        }
    }
    }

    /**
     * Publishes a negative delta for the user's keycnt path, so an amount of 3 publishes -3. No
     * balance check happens here.
     */
    fun useKey(amount: Int) {
        val rootKey = "${AppEnvironment.ROOT}/userprivate/${App.UID}/keycnt"
        EventBus.publish(PlusTransactionEvent(rootKey, -amount))
    }
}
