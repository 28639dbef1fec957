/*
 * Keeps a live Firestore subscription to one story document and, from the first story event on, to
 * that story's replies. It publishes the story, merged with the local like and feel rows from the
 * Room database, plus per-event reply changes grouped by type, through LiveData. The write actions
 * run as Firestore write batches inside suspend functions that resume with the outcome: posting
 * replies and nested comments, toggling likes, soft-deleting replies and deleting a story with its
 * replies. Several of these read storyLive to decide whether to mark the story best, add a
 * notification and publish a reward event, so they rely on connectStory having posted a story
 * first. disConnectStory removes both listeners, and the report helpers look up a remote report or
 * store and check a local one.
 */
package com.dalvelor.whisper.story.detail

import androidx.lifecycle.MutableLiveData

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.WriteBatch
import com.dalvelor.whisper.App
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.Story
import com.dalvelor.whisper.model.UserReport
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.room.entity.LikeCnt
import com.dalvelor.whisper.room.entity.UserNoti
import com.dalvelor.whisper.ui.base.BaseViewModel

import kotlinx.coroutines.tasks.await

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class StoryDetailViewModel(val storyUid: String) : BaseViewModel() {
    /**
     * Set by connectStory and removed in disConnectStory.
     */
    private var storyRegistration: ListenerRegistration? = null
    /**
     * Stays null until the first story snapshot event, and its non-null value keeps each later
     * story event from registering the reply listener again.
     */
    private var replyRegistration: ListenerRegistration? = null

    /**
     * Holds null when the snapshot is missing, cannot be mapped to Story, or the local lookups
     * throw.
     */
    var storyLive = MutableLiveData<Story?>()
    /**
     * These three carry only the changes of a single snapshot event, never the full reply list,
     * and each is set only when its list is non-empty.
     */
    var replyAddedLive = MutableLiveData<List<WhisperReply>>()
    var replyRemovedLive = MutableLiveData<List<WhisperReply>>()
    var replyModifiedLive = MutableLiveData<List<WhisperReply>>()

    //내 피드락
    var myFeel = database.storyFeelDao().getStoryFeelLive(storyUid)

    /**
     * connectStory - 스토리 구독
     */
    fun connectStory() {
        // Collection names are built as AppEnvironment.ROOT plus a suffix, and every other method
        // here uses the same scheme.
        val path = AppEnvironment.ROOT + "-story"
        val storyRef = FirebaseFirestore.getInstance().collection(path).document(storyUid)

        storyRegistration = storyRef.addSnapshotListener(object : EventListener<DocumentSnapshot?> {
            override fun onEvent(documentSnapshot: DocumentSnapshot?, e: FirebaseFirestoreException?) {
                // Stays null if anything in the try block throws, so a failed read still posts
                // null to storyLive.
                var brd: Story? = null
                try {
                    // The like and feel rows are read synchronously inside the listener callback,
                    // so each event merges the local state current at that moment.
                    val like = database.likeCntDao().getLikeCnt(storyUid, "Story")
                    val feel = database.storyFeelDao().getStoryFeel(storyUid)
                    // With no local feel row, myFeel falls back to 0, and liked falls back to
                    // false when no like row exists.
                    val myFeel = feel?.myFeel ?: 0

                    // The copy replaces uid with the document id, because the mapped object does
                    // not carry it.
                    documentSnapshot?.let { ds ->
                        ds.toObject(Story::class.java)?.also { brd = it.copy(uid = ds.id, liked = like?.liked ?: false, myFeel = myFeel) }
                    }
                } catch (e1: java.lang.Exception) {
                    e1.printStackTrace()
                }

                // The reply listener is started from inside the story callback, before storyLive
                // is set below, and reply events read storyLive.value only when they are
                // delivered.
                if (replyRegistration == null) {
                    connectReply()
                }

                // The error argument is not checked, so an error event posts whatever brd holds,
                // normally null.
                storyLive.value = brd
            }
        })
    }

    fun disConnectStory() {
        storyRegistration?.remove()
        replyRegistration?.remove()
    }

    private fun connectReply() {
        // 등록된 스토리에 대한 리플 접속
        val path = AppEnvironment.ROOT + "-replyList"
        val replyRef = FirebaseFirestore.getInstance().collection(path)
        replyRegistration = replyRef.whereEqualTo("storyUid", storyUid)
            .orderBy("created", Query.Direction.DESCENDING)
            .addSnapshotListener(object : EventListener<QuerySnapshot?> {
                override fun onEvent(snapshots: QuerySnapshot?, e: FirebaseFirestoreException?) {
                    // A null snapshot, as on a listener error, is dropped without touching any
                    // LiveData.
                    snapshots ?: return

                    val added = mutableListOf<WhisperReply>()
                    val removed = mutableListOf<WhisperReply>()
                    val modified = mutableListOf<WhisperReply>()

                    for (dc in snapshots.documentChanges) {
                        val reply = dc.document.toObject(WhisperReply::class.java)

                        // storyOwnerUid falls back to an empty string if no story has been posted
                        // when the event is handled.
                        val replyWithUid = reply.copy(
                            uid = dc.document.id,
                            storyOwnerUid = storyLive.value?.writerUid ?: ""
                        )

                        // Although the query orders by created descending, changes are grouped by
                        // type and each group is then re-sorted ascending; added replies created
                        // at t3, t1, t2 come out as t1, t2, t3.
                        when (dc.type) {
                            DocumentChange.Type.ADDED -> added += replyWithUid
                            DocumentChange.Type.REMOVED -> removed += replyWithUid
                            DocumentChange.Type.MODIFIED -> modified += replyWithUid
                            else -> { }
                        }
                    }

                    if (added.isNotEmpty()) {
                        // A single-item list needs no sort.
                        if (added.size > 1) {
                            added.sortWith(ReplyAddedComparator())
                        }
                        replyAddedLive.value = added
                    }

                    if (removed.isNotEmpty()) {
                        if (removed.size > 1) {
                            removed.sortWith(ReplyRemovedComparator())
                        }
                        replyRemovedLive.value = removed
                    }

                    if (modified.isNotEmpty()) {
                        if (modified.size > 1) {
                            modified.sortWith(ReplyModifiedComparator())
                        }
                        replyModifiedLive.value = modified
                    }
                }
            })
    }

    /**
     * The three comparators share the same body: compareValues orders by created ascending and
     * puts a null created before any non-null one.
     */
    private class ReplyAddedComparator : Comparator<WhisperReply> {
        override fun compare(first: WhisperReply, second: WhisperReply): Int {
            return compareValues(first?.created, second?.created)
        }
    }

    private class ReplyRemovedComparator : Comparator<WhisperReply> {
        override fun compare(first: WhisperReply, second: WhisperReply): Int {
            return compareValues(first?.created, second?.created)
        }
    }

    private class ReplyModifiedComparator : Comparator<WhisperReply> {
        override fun compare(first: WhisperReply, second: WhisperReply): Int {
            return compareValues(first?.created, second?.created)
        }
    }

    /**
     * uploadReply - 리플 작성
     */
    suspend fun uploadReply(replyText: String, secret: Boolean = false) = suspendCoroutine<Boolean> { cont ->
        val myUid = App.UID
        // This shadows the constructor storyUid with the uid of the loaded story, and a null value
        // means no story has been posted, so the method resumes false without writing.
        val storyUid = storyLive.value?.uid

        if (storyUid != null) {
            val created = Timestamp.now()
            val storyReply = WhisperReply(
                content = replyText, storyUid = storyUid, writerUid = myUid,
                created = created, secret = secret
            )

            val storyRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-story").document(storyUid)
            // document() with no argument creates a reference with a new generated id for the
            // reply.
            val replyRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-replyList").document()

            // The batch commits atomically, so the reply is stored and replyCnt is incremented
            // together or not at all.
            FirebaseFirestore.getInstance().runBatch(object : WriteBatch.Function {
                override fun apply(transaction: WriteBatch) {
                    transaction.set(replyRef, storyReply)
                    transaction.update(storyRef, "replyCnt", FieldValue.increment(1L))
                }
            }).addOnCompleteListener { task ->
                cont.resume(task.isSuccessful)
            }
        } else {
            cont.resume(false)
        }
    }

    /**
     * uploadReplyComment - 리플의 댓글 작성
     */
    suspend fun uploadReplyComment(reply: WhisperReply, replyText: String, secret: Boolean) = suspendCoroutine<Boolean> { cont ->
        val myUid = App.UID
        // Falls back to an empty nickname when no public user data is loaded.
        val nickname = App.userPublic?.nickname ?: ""
        val created = Timestamp.now()

        // The comment is linked to its parent through fromReplyUid and takes storyUid from the
        // parent reply.
        val comment = WhisperReply(
            content = replyText, storyUid = reply.storyUid, writerUid = myUid,
            writerInfo = nickname, created = created, secret = secret,
            fromReplyUid = reply.uid, type = "story"
        )

        val replyRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-replyList").document()
        // Unlike uploadReply, this uses the constructor storyUid and does not require a loaded
        // story.
        val storyRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-story").document(storyUid)

        // Assigned inside the batch function and read in the completion listener, so a reward is
        // published only if the batch succeeds.
        var reward: PlusTransactionEvent? = null
        FirebaseFirestore.getInstance().runBatch(object : WriteBatch.Function {
            override fun apply(transaction: WriteBatch) {
                transaction.set(replyRef, comment)
                transaction.update(storyRef, "replyCnt", FieldValue.increment(1L))

                //story best star 확인
                storyLive.value?.let { md ->
                    if (!md.best) {
                        // The check uses the replyCnt cached in storyLive: a count of 50 gives 51
                        // > 50 and marks the story best, while 49 gives 50 and does not.
                        if (md.replyCnt + 1 > 50) {
                            transaction.update(storyRef, "best", true)
                            if (!md.writerUid.isNullOrBlank()) {
                                val just7001Noti = UserNoti(created = Timestamp.now(), resultString = "스토리 [" +
                                        md.title + "]가 베스트로 선정되어 열쇠 1개가 지급되었습니다.", user = md.writerUid)
                                val notiRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-userNoti").document()

                                transaction.set(notiRef, just7001Noti)
                                // The reward event names the key counter path under the writer's
                                // private user data with an amount of 1.
                                reward = PlusTransactionEvent(AppEnvironment.ROOT + "/userprivate/" + md.writerUid + "/keycnt", 1)
                            }
                        }
                    }

                }
            }
        }).addOnCompleteListener { task ->
            if (task.isSuccessful) reward?.let { EventBus.publish(it) }
            cont.resume(task.isSuccessful)
        }
    }

    suspend fun updateGoodOrBad(good: Int, bad: Int) = firebase.storyGoodBad(storyUid, good, bad)

    /**
     * toggleLike - 스토리 추천/추천 취소
     */
    suspend fun toggleLike() = suspendCoroutine<LikeCnt?> { cont ->
        val storyRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-story").document(storyUid)
        // The local like row decides the direction: a liked row leads to a decrement, and a
        // missing or unliked row leads to an increment.
        val oldLikeCnt = database.likeCntDao().getLikeCnt(storyUid, "Story")
        val liked = oldLikeCnt?.liked ?: false

        var reward: PlusTransactionEvent? = null
        // On success this publishes any reward, stores the flipped like state locally and resumes
        // with it; on failure it resumes null and leaves the local row unchanged.
        val completeListener = OnCompleteListener<Void> { task: Task<Void> ->
            var newLikeCnt: LikeCnt? = null

            if (task.isSuccessful) {
                reward?.let { EventBus.publish(it) }
                newLikeCnt = LikeCnt(storyUid, "Story", !liked)
                database.likeCntDao().insert(newLikeCnt)
            }

            cont.resume(newLikeCnt)
        }

        FirebaseFirestore.getInstance().runBatch(object : WriteBatch.Function {
            override fun apply(transaction: WriteBatch) {
                //실제 카운드 업데이트
                transaction.update(storyRef, "likeCnt", FieldValue.increment(if (liked) -1L else 1L))

                // This adds 1 to the cached likeCnt in either direction, but it is only used when
                // liking; a cached 30 gives 31 > 30 and triggers the best check.
                val likeCnt = (storyLive.value?.likeCnt ?: 0) + 1
                if (!liked && (likeCnt > 30)) {
                    val story = storyLive.value
                    // A story already marked best gets no second best update, notification or
                    // reward.
                    if (story != null && !story.best) {
                        transaction.update(storyRef, "best", true)
                        storyLive.value?.let { md ->
                            if (!md.writerUid.isNullOrBlank()) {
                                //1개의 열쇠를 더 준다
                                val just7001 = UserNoti(created = Timestamp.now(), resultString = "스토리 [" +
                                        md.title + "]가 베스트로 선정되어 열쇠 1개가 지급되었습니다.", user = md.writerUid)
                                val notiRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-userNoti").document()
                                transaction.set(notiRef, just7001)
                                reward = PlusTransactionEvent(AppEnvironment.ROOT + "/userprivate/" + md.writerUid + "/keycnt", 1)
                            }
                        }
                    }
                }
            }
        }).addOnCompleteListener(completeListener)
    }

    /**
     * deleteReply - 리플 삭제
     */
    suspend fun deleteReply(reply: WhisperReply) = suspendCoroutine<Boolean> { continuation ->
        val replyRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-replyList").document(reply.uid)
        // Replies are soft-deleted by setting a flag, so the document stays in the query and
        // reaches the reply listener as a modification, not a removal.
        replyRef.update("deleted", true).addOnCompleteListener { completedTask ->
            continuation.resume(completedTask.isSuccessful)
        }
    }

    /**
     * Resumes false when no story is loaded, when the reply query fails or when the batch fails.
     */
    suspend fun deleteStory() = suspendCoroutine<Boolean> { continuation ->
        val uid = storyLive.value?.uid

        if (uid != null) {
            val docRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-story").document(uid)

            // The replies are queried first so that the story and all of its replies can be
            // deleted in one batch; with no replies, only the story is deleted.
            FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-replyList").whereEqualTo("storyUid", uid).get()
                .addOnSuccessListener { qs ->
                    val batch = FirebaseFirestore.getInstance().runBatch(object : WriteBatch.Function {
                        override fun apply(transaction: WriteBatch) {
                            transaction.delete(docRef)
                            for (ds in qs.documents) {
                                ds?.let { snap ->
                                    val dRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-replyList").document(snap.id)
                                    transaction.delete(dRef)
                                }
                            }
                        }
                    })

                    batch.addOnSuccessListener { v -> continuation.resume(true) }
                        .addOnFailureListener { e -> continuation.resume(false) }

                }.addOnFailureListener { e ->
                    continuation.resume(false)
                }
        } else {
            continuation.resume(false)
        }
    }

    /**
     * Returns the first report of type 2 whose storePath equals this story's reference, copied
     * with its document id as uid, or null when there is none.
     */
    suspend fun getStoryReport(): UserReport? {
        val storyRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-story").document(storyUid)

        val ref = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-report").whereEqualTo("type", 2)
            .whereEqualTo("storePath", storyRef).get().await()?.documents

        if (!ref.isNullOrEmpty()) {
            ref.first()?.toObject(UserReport::class.java)?.let {
                return it.copy(uid = ref.first().id)
            }
        }

        return null
    }

    /**
     * Local Report
     */
    suspend fun saveLocalStoryReport() {
        // The local report uses storyUid as its uid and stores the same story reference that
        // checkLocalReport later queries by.
        val storyRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-story").document(storyUid)
        val report = UserReport(
            uid = storyUid,
            storePath = storyRef,
            type = 2
        )

        database.userReportDao().insert(report)
    }

    fun checkLocalReport(): Boolean {
        val storyRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-story").document(storyUid)

        return database.userReportDao().storeReported(storyRef)
    }

    /**
     * Returns false both when no story has been posted and when its reportChecked flag is false.
     */
    fun isReportChecked(): Boolean {
        return storyLive.value?.reportChecked == true
    }
}
