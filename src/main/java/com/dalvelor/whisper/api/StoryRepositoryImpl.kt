/*
 * Reads a user's public profile from the Realtime Database and writes stories and vote counts to
 * Firestore, each exposed as a suspend function. Each method turns a Firebase Task callback into a
 * coroutine result through suspendCoroutine. When the task fails, the coroutine resumes with null
 * or false. Every path is prefixed with AppEnvironment.ROOT, so reads and writes stay inside that
 * environment's node or collection.
 */
package com.dalvelor.whisper.api

import com.google.firebase.Timestamp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.dalvelor.whisper.App
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.Story
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.util.location.userInfo
import org.koin.core.component.inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class StoryRepositoryImpl : StoryApi {
    private val database: AppDatabase by inject()

    override suspend fun getUserPublic(uid: String?) = suspendCoroutine<UserPublic?> { cont ->
        uid?.takeIf { it.isNotBlank() }?.let {
            // A null or blank uid never reaches the database; the elvis branch below resumes with
            // null at once.
            FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/userpublic/${it}")
                .get().addOnCompleteListener {
                    cont.resume(
                        if (it.isSuccessful) (it.result.getValue(UserPublic::class.java)?.run {
                            // When the stored profile has a blank uuid, the node key is copied in:
                            // a record at .../userpublic/abc with uuid "" comes back with uuid
                            // "abc". A null uuid is left as it is, because the check only matches
                            // true.
                            if (this.uuid?.isBlank() == true) it.result.key?.let { key -> this.copy(uuid = key) } ?: this else this
                        }) else null
                    )
                }
        } ?: cont.resume(null)

    }

    override suspend fun uploadStory(title: String, content: String, imgOrgUrl: String, storyViewTime: Int, isAnonymous: Boolean, isBbakEnabled: Boolean, isGoodEnabled: Boolean, isBadEnabled: Boolean) =
        suspendCoroutine<Story?> { cont ->
            val story = Story(
                    title = title,
                    content = content,
                    created = Timestamp.now(),
                    type = storyViewTime,
                    writerUid = App.UID,
                    writerInfo = App.userPublic?.let { it.userInfo() } ?: "",
                    secret = isAnonymous,
                    isFeel = isBbakEnabled,
                    tag = imgOrgUrl,
                    noReply = isGoodEnabled,
                    cleanReplyEnabled = isBadEnabled
            )
                    .apply {
                        // document() with no argument makes Firestore generate a new id on the
                        // client, before anything is written.
                        val documentReference = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-story").document()
                        documentReference.set(this).addOnCompleteListener {
                            // set() wrote the story before uid was filled in, so only the returned
                            // copy carries the generated document id.
                            cont.resume(if (it.isSuccessful) this.copy(uid = documentReference.id) else null)
                        }
                    }
        }

    /**
     * current and tobe are vote states: 0 for none, 1 for good, 2 for bad. One batch applies both
     * counter changes together, so goodcnt and badcnt never drift apart.
     */
    override suspend fun storyGoodBad(storyUid: String, current: Int, tobe: Int) = suspendCoroutine<Boolean> { cont ->
        FirebaseFirestore.getInstance().runBatch { batch ->
            val refStory = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-story").document(storyUid)

            when (current) {
                //click으로 toggle 관리 되기 때문에 조건이 아래처럼 나오면 정상. -1 -1도 가능하나 처리 안함
                0 -> batch.update(refStory, if (tobe == 1) "goodcnt" else "badcnt", FieldValue.increment(1))
                1 -> when {
                    // Clicking the same choice again withdraws the vote: current 1 with tobe 1
                    // takes one off goodcnt.
                    tobe == 1 -> batch.update(refStory, "goodcnt", FieldValue.increment(-1))
                    // Switching sides moves the vote: current 1 with tobe 2 gives goodcnt -1 and
                    // badcnt +1.
                    tobe == 2 -> batch.update(refStory, "goodcnt", FieldValue.increment(-1), "badcnt", FieldValue.increment(1))
                }
                2 -> when {
                    tobe == 2 -> batch.update(refStory, "badcnt", FieldValue.increment(-1))
                    tobe == 1 -> batch.update(refStory, "goodcnt", FieldValue.increment(1), "badcnt", FieldValue.increment(-1))
                }
            }
        }.addOnCompleteListener {
            // Any current or tobe pair not matched above leaves the batch with no updates.
            cont.resume(it.isSuccessful)
        }
    }

    fun updateStoryBest() {
    }
}
