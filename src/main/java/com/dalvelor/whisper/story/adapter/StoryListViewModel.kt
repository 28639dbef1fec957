/*
 * Pages stories from a Firestore collection named after AppEnvironment.ROOT, filtered by type and
 * sort order or by tag, and publishes each page through storyNormalItems once writers in the local
 * block lists are dropped. getNormal and tagSearch each keep their own cursor and clear it when
 * their arguments change, so repeating a call with the same arguments fetches the next page. Each
 * page replaces the LiveData value instead of appending to it. increaseViewCnt batches a view
 * increment with an optional promotion to best, then rewards and records the view only after the
 * batch succeeds.
 */
package com.dalvelor.whisper.story.adapter

import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.dalvelor.whisper.App
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.Story
import com.dalvelor.whisper.room.entity.UserNoti
import com.dalvelor.whisper.room.entity.ViewCnt
import com.dalvelor.whisper.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class StoryListViewModel : BaseViewModel() {

    companion object {
        private const val STORY_PAGE_LIMIT = 20L
    }

    /**
     * Int.MIN_VALUE means no query has run yet, so the first getNormal call never matches the
     * stored type and order.
     */
    var type: Int = Int.MIN_VALUE
    var order: Int = Int.MIN_VALUE
    var lastSnapshot: DocumentSnapshot? = null
    var storyNormalItems: MutableLiveData<List<Story>> = MutableLiveData()
    /**
     * Both search paths share these flags; scrollEnd turns true once a page comes back with fewer
     * than 20 documents.
     */
    var scrollEnd = false
    var loading = false

    var tagWord = ""
    var lastTagSnapshot: DocumentSnapshot? = null

    fun clearNormal() {
        type = Int.MIN_VALUE
        order = Int.MIN_VALUE
        lastSnapshot = null
    }

    fun clearTag() {
        tagWord = ""
        lastTagSnapshot = null
    }

    /**
     * Switching from order 1 to order 2 clears lastSnapshot, so the first page of the new order is
     * loaded instead of continuing after a document from the old sort.
     */
    suspend fun getNormal(type: Int, order: Int, refresh: Boolean = false): Boolean = suspendCoroutine { emitter ->
        if (this.type != type || this.order != order || refresh) {
            lastSnapshot = null
            scrollEnd = false
        }
        this.type = type
        this.order = order

        var query: Query = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-story")
        // Order 4 falls through to the created sort and gets its best filter below; order 5 only
        // filters by App.UID and adds no ordering.
        query = when (order) {
            1 -> query.orderBy("replyCnt", Query.Direction.DESCENDING)
            2 -> query.orderBy("viewCnt", Query.Direction.DESCENDING)
            3 -> query.orderBy("likeCnt", Query.Direction.DESCENDING)
            //4번은 베스트 필터라서 따로 쿼리 안함.
            5 -> query.whereEqualTo("writerUid", App.UID)
            else -> query.orderBy("created", Query.Direction.DESCENDING)
        }
        if (order == 4) {
            query = query.whereEqualTo("best", true)
        }
        // A type outside 0..5, such as the initial Int.MIN_VALUE, adds no type filter, so stories
        // of every type are returned.
        if (type in 0..5) {
            query = query.whereEqualTo("type", type)
        }

        lastSnapshot?.let {
            query = query.startAfter(it)
        }

        // The status filter and page limit are added after the cursor, so every page applies the
        // same conditions.
        query = query.whereEqualTo("status", 2).limit(STORY_PAGE_LIMIT)

        loading = true
        query.get().addOnSuccessListener {
            loading = false
            // A page of 20 leaves scrollEnd false and the cursor on the 20th document; a page of 7
            // sets it true. An empty page nulls the cursor, so the next call starts from the first
            // page again.
            scrollEnd = it.isEmpty || it.size() < 20
            lastSnapshot = if (it.isEmpty)
                null
            else
                it.documents[it.size() - 1]

            val blockUsers = database.localBlockUserDao().allBlockUserList
            val blockedUsers = database.localBlockedUserDao().allBlockedUserList

            // Stories are only shown when both block lists are available and neither contains the writer
            storyNormalItems.value = it.documents
                .mapNotNull {
                    it.toObject(Story::class.java)?.copy(uid = it.id)
                }
                .filter {
                    blockUsers?.any { user -> user.uuid == it.writerUid } == false &&
                    blockedUsers?.any { user -> user.uuid == it.writerUid } == false
                }

            // The result is true even when every document is filtered out; false only reports a
            // failed Firestore read.
            emitter.resume(true)

        }.addOnFailureListener {
            loading = false
            emitter.resume(false)
        }
    }

    //조회수를 값이 증가시킨다.
    suspend fun increaseViewCnt(story: Story): Boolean = suspendCoroutine { emitter ->
        var reward: PlusTransactionEvent? = null
        FirebaseFirestore.getInstance().runBatch {
            val storyRef = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-story").document(story.uid)
            it.update(storyRef, "viewCnt", FieldValue.increment(1L))

            // The check uses the story's local viewCnt, so a non-best story at 149 views reaches
            // 150 and is promoted in the same batch as the increment.
            if (!story.best && story.viewCnt + 1 >= 150) {
                it.update(storyRef, "best", true)
                // 알림 전송
                if (story.writerUid.isNotBlank()) {
                    val userNoti = UserNoti(Timestamp.now(), "스토리 [${story.title}]가 베스트로 선정되어 열쇠 1개가 지급되었습니다.", story.writerUid)
                    val userNotiRef = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-userNoti").document()
                    it.set(userNotiRef, userNoti)

                    reward = (
                        PlusTransactionEvent(
                            "${AppEnvironment.ROOT}/userprivate/${story.writerUid}/keycnt",
                            1
                        )
                    )
                }
            }

        }.addOnCompleteListener {
            // The caller resumes first; the reward event and the local ViewCnt row follow only on
            // success, so a failed batch neither rewards nor records the view.
            emitter.resume(it.isSuccessful)

            if (it.isSuccessful) {
                reward?.let { event -> EventBus.publish(event) }
                database.viewCntDao().insert(ViewCnt(story.uid, "Story"))
            }
        }
    }

    /**
     * Unlike getNormal, this path awaits the query and sets scrollEnd from the page size alone.
     */
    suspend fun tagSearch(tagWord: String): Boolean {
        if (this.tagWord != tagWord) {
            this.tagWord = tagWord
            lastTagSnapshot = null
        }

        var query = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-story").orderBy("created", Query.Direction.DESCENDING)

        loading = true
        lastTagSnapshot?.let {
            query = query.startAfter(it)
        }
        // Results are newest first by created, resuming after lastTagSnapshot when one is stored.
        query.whereEqualTo("tag", tagWord).limit(20).get().await()?.let { auery ->
            scrollEnd = auery.size() < 20
            lastTagSnapshot = if (auery.isEmpty)
                null
            else
                auery.documents[auery.size() - 1]

            val blockUsers = database.localBlockUserDao().allBlockUserList
            val blockedUsers = database.localBlockedUserDao().allBlockedUserList

            // The list is posted from a separate Main coroutine, so this function can return true
            // before storyNormalItems changes.
            GlobalScope.launch(Dispatchers.Main) {
                storyNormalItems.value = auery.documents
                    .mapNotNull {
                        it.toObject(Story::class.java)?.copy(uid = it.id)
                    }
                    .filter {
                        blockUsers?.any { user -> user.uuid == it.writerUid } == false &&
                                blockedUsers?.any { user -> user.uuid == it.writerUid } == false
                    }
            }
        }

        loading = false
        return true
    }
}
