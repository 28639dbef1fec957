/*
 * Records a withdrawal time for the current user and removes that user's data from Firestore, the
 * Realtime Database, Cloud Storage and the local database. Each suspend method turns Firebase task
 * callbacks into a Boolean result, using suspendCoroutine or await. A failed task gives false
 * instead of throwing. deleteAllFirestore finds the user's Firestore documents by query and
 * deletes them through deleteDocument and runBatch. Deletes are split into chunks of 500, the
 * Firestore per-batch write limit.
 */
package com.dalvelor.whisper.ui.base

import com.google.firebase.Timestamp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch
import com.google.firebase.storage.FirebaseStorage
import com.dalvelor.whisper.App
import com.dalvelor.whisper.manager.AppEnvironment.ROOT
import com.dalvelor.whisper.model.Withdraw
import com.dalvelor.whisper.util.containsEmpty
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class WithdrawViewModel : BaseViewModel() {
    /**
     * 회원탈퇴 현재시간저장
     */
    suspend fun updateWithdrawTime(): Boolean = suspendCoroutine { ret ->
        val now = Timestamp.now()

        // One timestamp is reused for the withdraw document, the KCPAuth field and the later
        // direct write, so all three store the same instant.
        val models = Withdraw(now)
        // The returned value is true only when this batch and the direct write below both succeed.
        FirebaseFirestore.getInstance().runBatch { batch ->
            // 탈퇴일시 업데이트
            batch.set(
                FirebaseFirestore.getInstance().collection(ROOT + "-withdraw")
                    .document(App.UID), models
            )

            // kcp 인증 테이블에도 탈퇴시간 저장
            App.userPrivate?.di?.let {
                // A blank di is skipped, because an empty document id would not form a valid
                // Firestore path.
                if (it.isNotBlank()) {
                    val auth = hashMapOf(
                        "withdraw" to now
                    )
                    // Merging adds only the withdraw field and keeps the other fields of the
                    // existing auth document.
                    batch.set(
                        FirebaseFirestore.getInstance().collection(ROOT + "-KCPAuth")
                            .document(it),
                        auth,
                        SetOptions.merge()
                    )
                }
            }
        }.addOnCompleteListener { batchTask ->
            if (!batchTask.isSuccessful) {
                // The continuation must be resumed exactly once. Returning here stops the second
                // write and a second resume, which would throw.
                ret.resume(false)
                return@addOnCompleteListener
            }
            // This runs only after the batch commits, and writes the same Withdraw model to the
            // same document again.
            FirebaseFirestore.getInstance().collection(ROOT + "-withdraw")
                .document(App.UID).set(models)
                .addOnCompleteListener { ret.resume(it.isSuccessful) }
        }
    }

    /**
     * Queries tableName for documents whose uuidField equals the current uid, then deletes them in
     * sequential batches. For example, 1,203 matches give chunks of 500, 500 and 203, so three
     * batches are committed one after another.
     */
    suspend fun deleteDocument(tableName: String, uuidField: String): Boolean {
        val uid = App.UID
        if (uid.isBlank()) {
            return false
        }

        // runBatch sits on the left of && so every chunk is still attempted after an earlier
        // failure. Putting batchResult first would short-circuit and skip the remaining chunks.
        var batchResult = true
        val docRef = FirebaseFirestore.getInstance().collection(tableName)
        // await throws if the query fails, so a failed lookup propagates as an exception rather
        // than returning false.
        docRef.whereEqualTo(uuidField, uid).get().await().documents
            .chunked(500)

        // 문서 리스트를 500개 단위로 나누어 배치 쓰기를 수행
            .forEach { chunkedList ->
                // 분할된 문서 리스트의 문서들을 하나의 배치로 삭제
                batchResult = runBatch { batch ->
                    chunkedList.forEach { chunkedDoc ->
                        batch.delete(docRef.document(chunkedDoc.id))
                    }
                } && batchResult

            }

        // This is true only when every chunk succeeded. With no
        // matching documents it stays true.
        return batchResult
    }

    /**
     * Deletes replies on the user's stories first, then every top-level collection keyed to the
     * user. The report collection is cleared twice, once by the reporter field and once by the
     * target field.
     */
    suspend fun deleteAllFirestore(): Boolean {
        val uid = App.UID
        if (uid.isBlank()) {
            return false
        }

        //subcollection은 별도로 삭제가 필요
        val fs = FirebaseFirestore.getInstance()
        val replyRef = fs.collection("$ROOT-replyList")
        val storyRef = fs.collection("$ROOT-story")

        // Replies are found by story id, so they must be collected before the stories themselves
        // are deleted further down. Each story costs one awaited query.
        val storySnapshot = storyRef.whereEqualTo("writerUid", uid).get().await()
        val replyList = ArrayList<DocumentSnapshot>()
        storySnapshot?.documents?.forEach {
            replyRef.whereEqualTo("storyUid", it.id).get().await()?.documents?.let { replies ->
                replyList.addAll(replies)
            }
        }
        // As in deleteDocument, runBatch is evaluated before the accumulated flag, so a failure
        // never prevents the later batches.
        var allDeleted = true
        // Each batch result is folded into allDeleted.
        replyList.chunked(500)
            .forEach { chunkedReplies ->
                allDeleted = runBatch { batch ->
                    chunkedReplies.forEach { reply ->
                        batch.delete(
                            replyRef.document(reply.id)
                        )
                    }
                } && allDeleted
            }


        // Each deleteDocument call is on the left of &&, so every collection is attempted even if
        // an earlier one failed.
        allDeleted = deleteDocument(
            "$ROOT-story",
            "writerUid"
        ) && allDeleted
        allDeleted = deleteDocument(
            "$ROOT-replyList",
            "writerUid"
        ) && allDeleted
        allDeleted = deleteDocument(
            "$ROOT-report",
            "reporter"
        ) && allDeleted
        allDeleted = deleteDocument(
            "$ROOT-report",
            "target"
        ) && allDeleted
        allDeleted = deleteDocument(
            "$ROOT-reward",
            "user"
        ) && allDeleted
        allDeleted = deleteDocument(
            "$ROOT-userNoti",
            "user"
        ) && allDeleted
        allDeleted = deleteDocument(
            "$ROOT-faceAuth",
            "writerUUID"
        ) && allDeleted
        allDeleted = deleteDocument(
            "$ROOT-banUser",
            "user"
        ) && allDeleted

        // Returns true only when every individual deletion succeeded.
        return allDeleted
    }

    /**
     * Gathers Realtime Database paths into one map and applies them in a single updateChildren
     * call, so those writes succeed or fail together. A null value deletes the path. Storage and
     * face deletes are started along the way without waiting for them.
     */
    suspend fun deleteAllRealtime(isBan: Boolean = false): Boolean = suspendCoroutine { ret ->
        val updatedMap = HashMap<String, Any?>()
        val uid = App.UID

        if (uid.isBlank()) {
            ret.resume(false)
            return@suspendCoroutine
        }

        //챗
        for (i in App.chattingList.values) {
            // Chats with a blank key are skipped. Otherwise the chat is marked finished under the
            // stored user's chatting list, and its messages are removed.
            if (i.key.trim().isNotEmpty()) {
                if (i.user.isNotEmpty()) {
                    updatedMap["$ROOT/chattingList/${i.user}/${i.key}/isFinished"] = true
                }
                updatedMap["$ROOT/chattingmessage/${i.key}"] = null
            }
        }

        //차단 리스트
        database.localBlockUserDao().getAllBlockUserList()?.forEach { blockUserModel ->
            updatedMap["$ROOT/blocked/${blockUserModel.uuid}/$uid"] = false
        }

        //타임라인
        updatedMap["$ROOT/timeline/$uid"] = null

        //phototl
        App.userPrivate?.phototl?.keys?.forEach { photoKey ->
            if (photoKey.isNotEmpty()) {
                // These Storage delete tasks are not awaited, and their outcome does not affect
                // the returned result.
                FirebaseStorage.getInstance().reference.child("$ROOT/phototl/${photoKey}.jpg").delete()
                FirebaseStorage.getInstance().reference.child("$ROOT/phototlthumb/${photoKey}.jpg").delete()
                updatedMap["$ROOT/phototl/$photoKey"] = null
            }
        }

        App.userPrivate?.phototlauth?.keys?.forEach { photoKey ->
            if (photoKey.isNotEmpty()) {
                FirebaseStorage.getInstance().reference.child("$ROOT/phototl/${photoKey}.jpg").delete()
                FirebaseStorage.getInstance().reference.child("$ROOT/phototlthumb/${photoKey}.jpg").delete()
                updatedMap["$ROOT/phototlauth/$photoKey"] = null
            }
        }

        //Face
        App.faceList.forEach { canDelete ->
            FirebaseFirestore.getInstance().collection("$ROOT-face").document(canDelete).delete()
            val facePath =
                "$ROOT/face/${canDelete}.jpg"
            val facethumbPath =
                "$ROOT/facethumbnail/${canDelete}.jpg"
            val storageRef = FirebaseStorage.getInstance().reference
            storageRef.child(facePath)
                .delete()
            storageRef.child(facethumbPath)
                .delete()
            val userPrivateFacePath = "$ROOT/face/$uid/$canDelete"
            if (!userPrivateFacePath.containsEmpty()) {
                updatedMap[userPrivateFacePath] = null
            }
        }

        // A ban keeps the userpublic and userprivate records and only sets bannedcnt. A normal
        // withdrawal deletes both records.
        if (isBan) {
            // 밴이면 해당 유저의 제재 값을 999로 설정
            updatedMap["$ROOT/userprivate/$uid/bannedcnt"] = 999
        } else {
            //유저 정보
            updatedMap["$ROOT/userpublic/$uid"] = null
            updatedMap["$ROOT/userprivate/$uid"] = null
        }

        //저장해둔 리워드
        updatedMap["$ROOT/offerwall/$uid"] = null

        //스토리
        App.userPrivate?.storylist?.keys?.forEach { storyKey ->
            if (storyKey.isNotEmpty()) {
                FirebaseStorage.getInstance().reference.child("$ROOT/story/${storyKey}.jpg").delete()
                FirebaseStorage.getInstance().reference.child("$ROOT/storythumb/${storyKey}.jpg").delete()
                updatedMap["$ROOT/storytitle/$storyKey"] = null
                updatedMap["$ROOT/storydetail/$storyKey"] = null
            }
        }

        if (!updatedMap.containsEmpty()) {
            // The result reflects only this update. Failures of the Storage and Firestore deletes
            // started earlier are not reported.
            FirebaseDatabase.getInstance().reference.updateChildren(updatedMap)
                .addOnCompleteListener { ret.resume(it.isSuccessful) }
        } else {
            // 삭제할 항목이 없으면 실패로 처리
            ret.resume(false)
        }
    }

    /**
     * Not a suspend function, so it clears the local tables synchronously on the caller's thread.
     */
    fun deleteAllDatabase() {
        //로컬의 데이터베이스 지운다.
        database.clearAllTables()
    }

    /**
     * Firestore commits the batch after the function has queued its writes. The commit outcome is
     * returned as a Boolean, so a failed commit yields false instead of an exception.
     */
    suspend fun runBatch(function: WriteBatch.Function): Boolean = suspendCoroutine { ret ->
        FirebaseFirestore.getInstance().runBatch(function)
            .addOnCompleteListener { ret.resume(it.isSuccessful) }
    }
}
