/*
 * Backs a face rating detail screen: it mirrors one Firestore face document into faceLiveData,
 * mirrors that face's replies into the local Room reply table that replyList reads, and records
 * the current user's star rating. addFaceListener and addReplyListener keep their
 * ListenerRegistration handles, which removeFaceListener and removeReplyListener later detach.
 * mark() recomputes the stored counts and averages inside a Firestore transaction. After the
 * transaction commits, mark() copies the result into the shared face object, saves the choice
 * locally and signals updateMarkUI. maxMarkValue reads the counts that mark() leaves in face.
 */
package com.dalvelor.whisper.facedetail

import androidx.lifecycle.MutableLiveData

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Transaction
import com.dalvelor.whisper.App
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.FaceRating
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.room.entity.LocalFaceMark
import com.dalvelor.whisper.reply.repository.FaceDetailViewModel
import com.dalvelor.whisper.util.toAge

/**
 * Keeps the given FaceRating as the mutable face that the listeners and mark() share, and passes
 * face.uuid and the "face" key to the parent.
 */
class FaceViewModel(
    val face: FaceRating
) : FaceDetailViewModel(face.uuid, "face") {

    /**
     * Handle from addFaceListener; it is null until that method runs, and removeFaceListener
     * detaches through it.
     */
    var dayListener: ListenerRegistration? = null
    /**
     * Handle from addReplyListener; it is null until that method runs, and removeReplyListener
     * detaches through it.
     */
    var replyListener: ListenerRegistration? = null
    /**
     * Live query over local replies of kind "face" for this uuid; it changes whenever
     * addReplyListener inserts, updates or deletes rows through the same DAO.
     */
    val replyList = database.whisperReplyDao().getAllReplyLive("face", face.uuid)
    /**
     * Receives the parsed face document on each snapshot, or null when the document is absent or
     * cannot be read.
     */
    var faceLiveData = MutableLiveData<FaceRating?>()
    /**
     * Set to true only after mark() succeeds, once face and the local mark record hold the new
     * values.
     */
    var updateMarkUI: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * DB 데이터 변경을 실시간으로 감지하여 UI를 업데이트 해줌.
     */
    fun addFaceListener() {
        // Listens to the single document keyed by face.uuid in the ROOT-prefixed face collection;
        // Firestore calls onEvent once with the current state and again on every change.
        dayListener = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-face").document(face.uuid)
            .addSnapshotListener(object : EventListener<DocumentSnapshot> {
                override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
                    var f: FaceRating? = null
                    try {
                        // On an error, a missing document or a parse failure, f stays null, and
                        // that null is still handed to faceLiveData.
                        if (error == null && value != null && value.exists()) {
                            // The uuid is overwritten with the document id through copy, so
                            // faceLiveData carries the id of the document that was read.
                            value.toObject(FaceRating::class.java)?.copy(uuid = value.id)?.let {
                                f = it
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // setValue must run on the main thread, which is where Firestore delivers
                    // snapshot callbacks by default.
                    faceLiveData.value = f
                }
            })
    }


    /**
     * 답변 목록의 변경을 감지하여 로컬 DB에 반영함.
     */
    fun addReplyListener() {
        //스토리와 관련된 답변만 가져옴
        replyListener = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-replyList").orderBy("created", Query.Direction.ASCENDING).whereEqualTo("storyUid", face.uuid)
            .addSnapshotListener(object : EventListener<QuerySnapshot> {
                override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
                    // Changes are applied only when the snapshot has no error.
                    if (error == null && value != null) {
                        // documentChanges lists only what changed since the previous snapshot; on
                        // the first snapshot every matching reply arrives as ADDED, so the local
                        // table is filled once and then kept in step.
                        for (dc in value.documentChanges) {
                            // Each reply row takes the Firestore document id as uid and this
                            // face's writerUUID as storyOwnerUid before it is written locally.
                            var r = dc.document.toObject(WhisperReply::class.java).copy(uid = dc.document.id, storyOwnerUid = face.writerUUID)
                            when (dc.type) {
                                DocumentChange.Type.ADDED -> {
                                    database.whisperReplyDao().insert(r)
                                }
                                DocumentChange.Type.MODIFIED -> {
                                    database.whisperReplyDao().update(r)
                                }
                                DocumentChange.Type.REMOVED -> {
                                    // A removed document still carries its last data, so the
                                    // delete receives a fully mapped row.
                                    database.whisperReplyDao().delete(r)
                                }
                            }
                        }
                    }
                }
            })
    }


    /**
     * 트랜잭션으로...동시성을 조절제어한다.
     */
    fun mark(mark: Int = 1) {
        val db = FirebaseFirestore.getInstance()
        val ref = db.collection("${AppEnvironment.ROOT}-face").document(face.uuid)
        // show() is paired with hide() in both the success and the failure listener, so either
        // outcome closes it.
        show()
        // Firestore may run apply more than once if the document changes during the transaction,
        // so every count is read fresh from the snapshot instead of from face.
        db.runTransaction(object : Transaction.Function<FaceRating?> {
            override fun apply(transaction: Transaction): FaceRating? {
                // Works on a copy so the shared face changes only in onSuccess, after the commit.
                val f = face.copy()
                // Firestore requires reads before writes in a transaction; this get must come
                // before transaction.update.
                val snapshot = transaction.get(ref)

                var mark1 = 0
                // A missing field leaves its counter at 0; stored numbers are read as doubles and
                // truncated to Int.
                snapshot.getDouble("mark1")?.let { mark1 = it.toInt() }
                var mark2 = 0
                snapshot.getDouble("mark2")?.let { mark2 = it.toInt() }
                var mark3 = 0
                snapshot.getDouble("mark3")?.let { mark3 = it.toInt() }
                var mark4 = 0
                snapshot.getDouble("mark4")?.let { mark4 = it.toInt() }
                var mark5 = 0
                snapshot.getDouble("mark5")?.let { mark5 = it.toInt() }
                var age10 = 0
                snapshot.getDouble("age10")?.let { age10 = it.toInt() }
                var age20 = 0
                snapshot.getDouble("age20")?.let { age20 = it.toInt() }
                var age30 = 0
                snapshot.getDouble("age30")?.let { age30 = it.toInt() }
                var age40 = 0
                snapshot.getDouble("age40")?.let { age40 = it.toInt() }
                var age50 = 0
                snapshot.getDouble("age50")?.let { age50 = it.toInt() }
                var maleCnt = 0
                snapshot.getDouble("maleCnt")?.let { maleCnt = it.toInt() }
                var femaleCnt = 0
                snapshot.getDouble("femaleCnt")?.let { femaleCnt = it.toInt() }
                var maleTotal = 0
                snapshot.getDouble("maleTotal")?.let { maleTotal = it.toInt() }
                var femaleTotal = 0
                snapshot.getDouble("femaleTotal")?.let { femaleTotal = it.toInt() }

                // Gender 0 counts as male; any other gender, or a null userPublic, counts as
                // female.
                val isMale = App.userPublic?.gender == 0
                if (isMale) {
                    ++maleCnt
                } else {
                    ++femaleCnt
                }

                // 연령대 체크
                when ((App.userPublic?.birth ?: 1990).toAge()) {
                    // The age bucket comes from birth, which defaults to 1990 when userPublic is
                    // null; any result other than 10, 20, 30 or 40 falls into age50.
                    10 -> {
                        ++age10
                    }
                    20 -> {
                        ++age20
                    }
                    30 -> {
                        ++age30
                    }
                    40 -> {
                        ++age40
                    }
                    else -> {
                        ++age50
                    }
                }

                // 별점 체크
                when (mark) {
                    // Mark 1 is the highest score and adds 5 to the gender total, mark 2 adds 4,
                    // and so on down to mark 5, which adds 1; a mark outside 1..5 changes no star
                    // count or total.
                    1 -> {
                        ++mark1
                        if (isMale) {
                            maleTotal += 5
                        } else {
                            femaleTotal += 5
                        }
                    }
                    2 -> {
                        ++mark2
                        if (isMale) {
                            maleTotal += 4
                        } else {
                            femaleTotal += 4
                        }
                    }
                    3 -> {
                        ++mark3
                        if (isMale) {
                            maleTotal += 3
                        } else {
                            femaleTotal += 3
                        }
                    }
                    4 -> {
                        ++mark4
                        if (isMale) {
                            maleTotal += 2
                        } else {
                            femaleTotal += 2
                        }
                    }
                    5 -> {
                        ++mark5
                        if (isMale) {
                            maleTotal += 1
                        } else {
                            femaleTotal += 1
                        }
                    }
                }

                // Example: the stored values are mark1=2 and mark3=1, and the user picks mark 1.
                // mark1 becomes 3, so markCnt=4, markTotal=3*5+1*3=18 and markAve=18/4=4.5.
                val markCnt = mark1+mark2+mark3+mark4+mark5

                val markTotal = mark1*5+mark2*4+mark3*3+mark4*2+mark5*1

                val markAve = markTotal.toDouble()/markCnt

                var maleAve = 0.0
                // A gender average stays 0.0 when that gender has no count or no total, so it
                // never divides by zero.
                if (maleTotal != 0 && maleCnt != 0) {
                    maleAve = maleTotal.toDouble()/maleCnt
                }
                var femaleAve = 0.0
                if (femaleTotal != 0 && femaleCnt != 0) {
                    femaleAve = femaleTotal.toDouble()/femaleCnt
                }

                // Only the fields recomputed above are written; update merges these keys and
                // leaves the document's other fields unchanged.
                val hashMap = HashMap<String, Any>().apply {
                    put("mark1", mark1)
                    put("mark2", mark2)
                    put("mark3", mark3)
                    put("mark4", mark4)
                    put("mark5", mark5)
                    put("markCnt", markCnt)
                    put("markTotal", markTotal)
                    put("markAve", markAve)
                    put("maleCnt", maleCnt)
                    put("maleTotal", maleTotal)
                    put("maleAve", maleAve)
                    put("femaleCnt", femaleCnt)
                    put("femaleTotal", femaleTotal)
                    put("femaleAve", femaleAve)
                    put("age10", age10)
                    put("age20", age20)
                    put("age30", age30)
                    put("age40", age40)
                    put("age50", age50)
                }
                transaction.update(ref, hashMap)

                // The same values go onto the copy returned as the transaction result, which
                // onSuccess receives.
                f.mark1 = mark1
                f.mark2 = mark2
                f.mark3 = mark3
                f.mark4 = mark4
                f.mark5 = mark5
                f.markCnt = markCnt
                f.markTotal = markTotal
                f.markAve = markAve
                f.maleCnt = maleCnt
                f.maleTotal = maleTotal
                f.maleAve = maleAve
                f.femaleCnt = femaleCnt
                f.femaleTotal = femaleTotal
                f.femaleAve = femaleAve
                f.age10 = age10
                f.age20 = age20
                f.age30 = age30
                f.age40 = age40
                f.age50 = age50

                return f
            }
        }).addOnSuccessListener(object : OnSuccessListener<FaceRating?> {
            override fun onSuccess(result: FaceRating?) {
                hide()
                result?.let {
                    // face.marked records this user's own choice, while the aggregates are copied
                    // field by field from the committed result.
                    face.marked = mark
                    face.mark1 = it.mark1; face.mark2 = it.mark2; face.mark3 = it.mark3; face.mark4 = it.mark4; face.mark5 = it.mark5
                    face.markCnt = it.markCnt; face.markTotal = it.markTotal; face.markAve = it.markAve
                    face.maleCnt = it.maleCnt; face.maleTotal = it.maleTotal; face.maleAve = it.maleAve
                    face.femaleCnt = it.femaleCnt; face.femaleTotal = it.femaleTotal; face.femaleAve = it.femaleAve
                    face.age10 = it.age10; face.age20 = it.age20; face.age30 = it.age30; face.age40 = it.age40; face.age50 = it.age50
                }
                toastMessage.value = "평가하였습니다."
                // The chosen mark is also stored in the local table under face.uuid.
                database.localFaceMark().mark(LocalFaceMark(face.uuid, mark))
                // Set last, after face and the local record are updated, so observers read the new
                // counts.
                updateMarkUI.value = true
            }
        }).addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: java.lang.Exception) {
                hide()
                // On failure neither face nor the local table changes; only the error message is
                // posted.
                toastMessage.value = "오류가 발생했습니다."
            }
        })

    }



    /**
     * Does nothing if addFaceListener never ran, because dayListener is then null.
     */
    fun removeFaceListener() {
        dayListener?.remove()
    }


    /**
     * Stops Room updates from Firestore; rows already written stay as they were last stored.
     */
    fun removeReplyListener() {
        replyListener?.remove()
    }

    //별스티커 최대평가개수
    fun maxMarkValue() : Int {
        // mark() copies the recomputed counts into face, so this follows the stored document.
        return listOf(face.mark1, face.mark2, face.mark3, face.mark4, face.mark5).maxOrNull() ?: 0
    }


}
