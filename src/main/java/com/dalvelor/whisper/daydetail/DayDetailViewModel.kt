/*
 * Mirrors one day post and its replies from Firestore into LiveData and a local reply table. The
 * day document listener turns each snapshot into a FaceRating or null in dayLiveData. The reply
 * query listener writes each document change into the whisperReply DAO, and replyList reads those
 * rows back for type "day" and this uuid. The listeners are held as registrations so the fragment
 * can add and remove them with its lifecycle. deleteDay first loads the matching replies, then
 * removes them and the post in one batch.
 */
package com.dalvelor.whisper.daydetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.WriteBatch
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.FaceRating
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.reply.repository.FaceDetailViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * The base view model receives the day uuid and the type string "day".
 */
class DayDetailViewModel(val day: FaceRating) : FaceDetailViewModel(day.uuid, "day") {

    var dayListener : ListenerRegistration? = null
    var replyListener : ListenerRegistration? = null

    /**
     * This is filled only through ReplyEventListener's DAO writes, not straight from Firestore.
     */
    val replyList: LiveData<List<WhisperReply>> = database.whisperReplyDao().getAllReplyLive("day", day.uuid)

    /**
     * It stays unset until the first snapshot, then holds null whenever the post can't be read.
     */
    var dayLiveData = MutableLiveData<FaceRating?>()

    /**
     * 리플
     */
    inner class ReplyEventListener : EventListener<QuerySnapshot> {

        // Each document change becomes a DAO insert, delete or update, chosen by its change type
        // and run on the IO dispatcher.
        override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
            // Snapshots with an error or null are ignored as a whole.
            if (error == null && value != null) {
                for (change in value.documentChanges) {
                    val documentId = change.document.id
                    // The document id becomes uid. Type "day" matches the key that replyList
                    // reads from the local table.
                    val reply = change.document.toObject(WhisperReply::class.java).copy(uid = documentId,
                        storyOwnerUid = day.writerUUID, type = "day")

                    // Whichever of storyUid and boardId is blank is copied from the other, so a
                    // reply with only boardId "x" ends with both "x". If both are blank, both stay
                    // blank.
                    if (reply.storyUid.isBlank() && reply.boardId.isNotBlank()) {
                        reply.storyUid = reply.boardId
                    }

                    if (reply.boardId.isBlank() && reply.storyUid.isNotBlank()) {
                        reply.boardId = reply.storyUid
                    }

                    GlobalScope.launch(Dispatchers.IO) {
                        when (change.type) {
                            DocumentChange.Type.ADDED -> database.whisperReplyDao().insert(reply)
                            DocumentChange.Type.REMOVED -> database.whisperReplyDao().delete(reply)
                            DocumentChange.Type.MODIFIED -> database.whisperReplyDao().update(reply)
                        }
                    }
                }
            }
        }
    }

    fun addDayListener() {
        dayListener = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-face")
            .document(day.uuid)
            .addSnapshotListener(object : EventListener<DocumentSnapshot> {
                override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
                    var ret: FaceRating? = null
                    if (error == null && value != null) {
                        if (value.exists()) {
                            try {
                                // The document id overrides any uuid field stored in the document.
                                ret = value.toObject(FaceRating::class.java)?.copy(uuid = value.id)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }


                    // Every event assigns a value, so errors, missing documents and parse
                    // exceptions all publish null.
                    dayLiveData.value = ret
                }
            })
    }

    /**
     * This filters replies by boardId in ascending created order; calling it again overwrites the
     * stored registration.
     */
    fun addReplyListener() {
        replyListener = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-replyList")
            .orderBy("created", Query.Direction.ASCENDING)
            .whereEqualTo("boardId", day.uuid)
            .addSnapshotListener(ReplyEventListener())
    }

    /**
     * Replies are matched on storyUid here, while the listener matches on boardId. Each await
     * throws if its task fails, so true is returned only after the batch commits.
     */
    suspend fun deleteDay(): Boolean {

        // 삭제할 댓글을 먼저 조회한 다음 글과 함께 일괄 삭제
        val replyRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-replyList")
            .whereEqualTo("storyUid", day.uuid)
            .get()
            .await()

        FirebaseFirestore.getInstance().runBatch(object : WriteBatch.Function {
            override fun apply(batch: WriteBatch) {
                val postRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-face")
                    .document(day.uuid)

                // The post and every fetched reply are deleted in one batch, so they succeed or
                // fail together.
                batch.delete(postRef)

                for (document in replyRef.documents) {
                    batch.delete(
                        FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-replyList")
                            .document(document.id)
                    )
                }
            }

        }).await()

        return true
    }

    fun removeDayListener() {
        dayListener?.remove()
    }

    fun removeReplyListener() {
        replyListener?.remove()
    }
}
