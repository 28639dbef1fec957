/*
 * Runs the Firebase-backed actions on a face rating post and the user's identity photo: blocking
 * and optionally reporting the post's writer, deleting the post with its stored images and index,
 * counting talks, and uploading photos. Each public method starts asynchronous Firestore, Realtime
 * Database or Storage work, brackets it with the base class's show() and hide(), and reports the
 * outcome through the LiveData fields below. A failed call posts its own argument to a retry field
 * so the observer can pass it back to the same method. uploadAuthFile has to succeed before
 * updateAuth runs, and updateAuth is the step that calls hide() for that upload.
 */
package com.dalvelor.whisper.ui.base

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.dalvelor.whisper.App
import com.dalvelor.whisper.event.BlockEvent
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.event.SendToAdminEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.FaceAuth
import com.dalvelor.whisper.model.FaceRating
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.dalvelor.whisper.util.containsEmpty
import java.io.ByteArrayOutputStream
import java.util.HashMap

open class FaceViewModel : BaseViewModel() {

    /**
     * Retry fields hold the exact argument of the failed call. faceDeleted and updateTalkCnt carry
     * the successful result instead.
     */
    var retryDeleteFace: MutableLiveData<FaceRating> = MutableLiveData()
    var faceDeleted: MutableLiveData<FaceRating> = MutableLiveData()
    var updateTalkCnt: MutableLiveData<Pair<String, Int>> = MutableLiveData()
    var retryRefreshTime: MutableLiveData<FaceRating> = MutableLiveData()
    var askFile: MutableLiveData<Pair<Bitmap, String>> = MutableLiveData()
    var retryUploadAuth: MutableLiveData<Bitmap> = MutableLiveData()
    var retryUpdateAuth: MutableLiveData<String> = MutableLiveData()
    var faceUploaded: MutableLiveData<Timestamp> = MutableLiveData()

    /**
     * Runs ReportTransaction against the post's document in the "-face" collection. It is only
     * reached after a block write succeeds.
     */
    private fun reportUser(face: FaceRating) {
        val firestore = FirebaseFirestore.getInstance()
        val ref = firestore.collection("${AppEnvironment.ROOT}-face").document(face.uuid)
        firestore.runTransaction(ReportTransaction(ref))
    }

    // add blocked user to database, send blocking info to firebase and call reportUser function if report is set
    fun blockUser(face: FaceRating, report: Boolean = false) {
        // With no UID, the method returns before touching the local database or showing progress.
        val uid = App.UID
        if (uid.isBlank())
            return
        val yourUid = face.writerUUID
        // The local block row is written before the remote update, so it remains even when that
        // update fails or the empty check below stops it.
        database.localBlockUserDao().insertBlockUser(LocalBlockUser(yourUid))
        val map = HashMap<String, Any>().apply {
            // The key puts the blocked writer before the blocker. For example, if user A blocks B,
            // the key is ROOT/blocked/B/A.
            put("${AppEnvironment.ROOT}/blocked/$yourUid/$uid", true)
        }
        if (map.containsEmpty()) {
            toastMessage.value = "잘못된 접근입니다."
            return
        }
        show()
        val ref = FirebaseDatabase.getInstance()
        ref.reference.updateChildren(map)
            .addOnSuccessListener {
                hide()
                toastMessage.value =
                    "${if(report) "신고 및 " else ""}차단하였습니다."
                // Reporting happens only after the block write succeeds, so a failed block never
                // increments reportCnt.
                if (report)
                    reportUser(face)
                EventBus.publish(BlockEvent(yourUid))
            }
            .addOnFailureListener {
                hide()
                toastMessage.value = "오류가 발생했습니다. 다시 시도하세요"
            }
    }

    /**
     * Storage files and the index are removed only after the Firestore document is deleted. Those
     * removals are not awaited, and faceDeleted is posted straight away.
     */
    fun deleteFace(face: FaceRating) {
        show()
        FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-face")
            .document(face.uuid)
            .delete()
            .addOnSuccessListener {
                hide()
                // delete image and thumbnail
                val fullPath = "${AppEnvironment.ROOT}/face/${face.uuid}.jpg"
                val thumbPath = "${AppEnvironment.ROOT}/facethumbnail/${face.uuid}.jpg"
                val storage = FirebaseStorage.getInstance()
                val reference: StorageReference = storage.reference
                reference.child(fullPath).delete()
                reference.child(thumbPath).delete()
                // delete index of face
                val path = "${AppEnvironment.ROOT}/face/${face.writerUUID}/${face.uuid}"
                if (!path.containsEmpty()) {
                    FirebaseDatabase.getInstance().reference.child(path).removeValue()
                }
                faceDeleted.value = face
            }
            .addOnFailureListener {
                hide()
                retryDeleteFace.value = face
            }
    }

    fun uploadDay(uuid: String) {
    }

    /**
     * The set call replaces any earlier FaceAuth for this user with a fresh WAITING record stamped
     * with the current time. Any previous review result is dropped.
     */
    fun updateAuth(uuid: String) {
        val current = Timestamp.now()
        val fa = FaceAuth(current, ReviewStatus.WAITING.value, "")
        FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-faceAuth")
            .document(uuid)
            .set(fa)
            .addOnSuccessListener {
                hide()
                alertMessage.value =
                    "본인인증 정보가 업데이트 되었습니다.\n운영자 심사가 완료되면 평가 이미지 등록이 가능합니다."
                val data = mapOf("type" to "NewFaceAuth", "uuid" to uuid)
                EventBus.publish(SendToAdminEvent(data))
                // A missing private profile becomes an empty string, and the empty string skips
                // the keycnt event.
                val privateUuid = App.userPrivate?.uuid ?: ""
                if (!privateUuid.isNullOrEmpty()) {
                    val key = "${AppEnvironment.ROOT}/userprivate/$privateUuid/keycnt"
                    // Publishes a change of -1 for the user's keycnt path for another component to
                    // apply.
                    EventBus.publish(PlusTransactionEvent(key, -1))
                }
            }
            .addOnFailureListener {
                hide()
                retryUpdateAuth.value = uuid
            }
    }

    /**
     * The server applies an atomic increment, and the local count is only bumped after that
     * succeeds. For example, a talkCnt of 4 becomes 5 and is posted as (uuid, 5).
     */
    fun updateTalkCnt(face: FaceRating) {
        FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-face")
            .document(face.uuid)
            .update("talkCnt", FieldValue.increment(1L))
            .addOnSuccessListener {
                face.talkCnt += 1
                updateTalkCnt.value = Pair(face.uuid, face.talkCnt)
            }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory. It then uploads to
     * ROOT/faceAuth/<uid>.jpg, overwriting the user's earlier file, and passes the same uid on to
     * updateAuth.
     */
    fun uploadAuthFile(photo: Bitmap) {
        val uid = App.UID
        if (uid.isBlank()) {
            toastMessage.value = "데이터가 잘못되었습니다."
            return
        }
        show()
        val storage = FirebaseStorage.getInstance()
        val reference: StorageReference = storage.reference
        val file = reference.child("${AppEnvironment.ROOT}/faceAuth/$uid.jpg")
        val bao = ByteArrayOutputStream()
        photo.compress(Bitmap.CompressFormat.JPEG, 100, bao)
        val data = bao.toByteArray()
        val uploadTask: UploadTask = file.putBytes(data)
        uploadTask
            .addOnSuccessListener { updateAuth(uid) }
            .addOnFailureListener {
                hide()
                retryUploadAuth.value = photo
            }
    }

    /**
     * Uses the same compression and byte upload as uploadAuthFile, but targets the user's file
     * under the face folder.
     */
    fun uploadDay(photo: Bitmap) {
        val uid = App.UID
        if (uid.isBlank()) {
            toastMessage.value = "데이터가 잘못되었습니다."
            return
        }
        show()
        val storage = FirebaseStorage.getInstance()
        val reference: StorageReference = storage.reference
        // Under the face folder, where day photos are kept, apart from uploadAuthFile's faceAuth file.
        val file = reference.child("${AppEnvironment.ROOT}/face/$uid.jpg")
        val bao = ByteArrayOutputStream()
        photo.compress(Bitmap.CompressFormat.JPEG, 100, bao)
        val data = bao.toByteArray()
        val uploadTask: UploadTask = file.putBytes(data)
        uploadTask
            .addOnSuccessListener { uploadDay(uid) }
            .addOnFailureListener {
                hide()
                retryUploadAuth.value = photo
            }
    }

}
