/*
 * Lists face posts from the Firestore "-face" collection a page at a time, drops posts hidden by
 * local Room block and disable lists, and publishes the result through LiveData. It also uploads a
 * new post as a chain: the full JPEG goes to Storage, then a 250x250 thumbnail, then a FaceRating
 * document is written in WAITING status. After that write it marks the post in the Realtime
 * Database and publishes the key deduction and admin events. Paging state is kept in dataSnapshot,
 * dataEnded and loading. Each failure posts the input needed to repeat its step to one of the
 * retry LiveData fields.
 */
package com.dalvelor.whisper.feature.main.face

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.dalvelor.whisper.App
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.event.SendToAdminEvent
import com.dalvelor.whisper.face.DayType
import com.dalvelor.whisper.face.FaceState
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.AnalyticsLogger
import com.dalvelor.whisper.model.FaceRating
import com.dalvelor.whisper.model.FaceRep
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.room.entity.DisableFace
import com.dalvelor.whisper.ui.base.FaceViewModel as BaseFaceViewModel
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.keyCnt
import timber.log.Timber
import java.io.ByteArrayOutputStream

@Suppress("unused")
class FaceViewModel : BaseFaceViewModel() {


    /**
     * loadData compares searchGender with the raw numbers, so 1, 2 and 3 here match the male,
     * female and own-posts cases there.
     */
    companion object {
        const val FILTER_GENDER_ALL = 0
        const val FILTER_GENDER_MALE = 1
        const val FILTER_GENDER_FEMALE = 2
        const val FILTER_GENDER_MINE  = 3
    }

    /**
     * Paging cursor holding the last document of the previous page; it moves only when a full page
     * of 10 arrives.
     */
    var dataSnapshot: DocumentSnapshot? = null
    /**
     * Set to true once a page returns fewer than 10 documents.
     */
    var dataEnded: Boolean = false
    /**
     * Set just before a list query starts and cleared in its completion listener.
     */
    var loading = false

    /**
     * A failed Storage upload posts the original photo, so a retry starts again from the full-size
     * upload.
     */
    var retryUploadFace: MutableLiveData<Bitmap> = MutableLiveData()
    /**
     * A failed Firestore write posts the document reference, so a retry only needs to repeat
     * updateFace.
     */
    var retryUpdateFace: MutableLiveData<DocumentReference> = MutableLiveData()
    var retryLoadData: MutableLiveData<Boolean> = MutableLiveData()

    var clearList: MutableLiveData<Any> = MutableLiveData()
    var faceLiveList: MutableLiveData<List<FaceRating>> = MutableLiveData()
    var faceAvailable: MutableLiveData<Int> = MutableLiveData()

    private val _state = MutableLiveData<FaceState>()
    val state: LiveData<FaceState>
        get() = _state

    var newFaceRepData:MutableLiveData<List<FaceRep>> = MutableLiveData()
    /**
     * When true, updateFace stores type "d" along with colorIndex and tagWord; otherwise it stores
     * type "f" and neither of those fields.
     */
    var isDay = false
    var colorIndex = 0

    var faceDisabled: MutableLiveData<FaceRating> = MutableLiveData()
    var tagWord = ""
    // the no-reply and clean-reply boxes of the upload under way, for its retries
    var uploadFlags = false to false

    /**
     * A negative gap means createdDate is later than now, for example now + 1000 ms. Otherwise the
     * PASSED value is posted only if a UID is present.
     */
    fun checkUploadFaceAvailable(createdDate: Long) {
        val rightNow = System.currentTimeMillis()
        if (rightNow - createdDate < 0) {
            // the given date lies in the future
            faceAvailable.value = 4
        } else {
            if (App.UID.isBlank()) {
                toastMessage.value = "잘못된 데이터입니다. 앱을 재실행 주세요."
            } else {
                faceAvailable.value = ReviewStatus.PASSED.value
            }
        }
    }

    /**
     * The uuid stored in Room is what loadData filters on, and posting the face lets observers
     * remove it at once. The insert runs on the calling thread.
     */
    fun disableFace(face: FaceRating) {
        database.disableFaceDao().insert(DisableFace(uuid = face.uuid))
        faceDisabled.value = face
    }

    /**
     * Builds the query in stages: writer or review status, then type, then gender, then order,
     * then cursor. The clear flag only signals observers and does not touch dataSnapshot.
     */
    fun loadData(clear: Boolean = false, sortType: Int, searchGender: Int, orderType: Int) {
        if (clear) {
            clearList.value = true
        }

        val uid = App.UID
        // With no UID the call returns before the spinner, but clearList has already been posted.
        if ( uid.isBlank() ) return
        show()

        val query = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-face")
        // Own posts are listed in any review status; every other value lists only PASSED posts.
        val query02 = when (searchGender) {
            3 -> query.whereEqualTo("writerUUID", uid)
            else -> query.whereEqualTo("authStatus", ReviewStatus.PASSED.value)
        }

        // Type filter: 0 adds none, 2 keeps day posts, and any other value keeps face posts.
        val query03 = when (sortType) {
            0 -> query02
            2 -> query02.whereEqualTo("type", DayType.DAY.toString())
            else -> query02.whereEqualTo("type", DayType.FACE.toString())
        }

        val query04 = when {
            // The gender filter applies only to sortType 1. Stored gender is the filter value
            // minus one, so male 1 becomes 0 and female 2 becomes 1.
            sortType == 1 && (searchGender == 1 || searchGender == 2) -> query03.whereEqualTo("gender", searchGender -1)
            else -> query03
        }
        // Any other orderType, including 0, sorts by updated time, newest first.
        val query05 = when (orderType) {
            1 -> query04.orderBy("markCnt", Query.Direction.DESCENDING)
            2 -> query04.orderBy("talkCnt", Query.Direction.DESCENDING)
            3 -> query04.orderBy("markAve", Query.Direction.DESCENDING)
            else -> query04.orderBy("updated", Query.Direction.DESCENDING)
        }

        val query07 = dataSnapshot?.let { query05.startAfter(it) } ?: query05

        loading = true
        // The completion listener runs on both success and failure, so the flag and the spinner
        // are always reset.
        query07.limit(10).get().addOnCompleteListener {
            loading = false
            hide()
        }.addOnSuccessListener { result ->
            Timber.d("result cnt ${result.size()}")

            // For example, 7 results end paging and keep the cursor, while 10 results move the
            // cursor to the tenth document. Because the count is taken before local filtering, a
            // page can publish fewer than 10 items while more remain.
            dataEnded = result.size() < 10
            if (!dataEnded) {
                dataSnapshot = result.documents.last()
            }

            val blockUser = database.localBlockUserDao().getAllBlockUserList()
            val blockedUser = database.localBlockedUserDao().getAllBlockedUserList()
            val markedList = database.localFaceMark().getAllLocalFreeKey()
            val disableFaceIds = database.disableFaceDao().getAllDisableFace()

            val list = mutableListOf<FaceRating>()
            result.forEach { documentSnapshot ->
                val item = documentSnapshot.toObject(FaceRating::class.java)
                // A post not in the local mark list gets 0.
                val index = markedList.indexOfFirst { it.uuid == item.uuid }
                item.marked = if (index > -1) markedList[index].mark else 0
                list.add(item)
            }
            // Removes posts by users in either block list and posts disabled on this device; a
            // null list removes nothing here.
            val filterList = list
                .filterNot { item -> blockUser?.any { it.uuid == item.writerUUID } ?: false }
                .filterNot { item -> blockedUser?.any { it.uuid == item.writerUUID } ?: false }
                .filterNot { item -> disableFaceIds?.any { it.uuid == item.uuid } ?: false }
                .toList()

            faceLiveList.value = filterList
        }.addOnFailureListener {
            retryLoadData.value = true
        }
    }

    /**
     * Fetches the 30 newest PASSED faceRep documents. It removes the current user, blocked users
     * and users already in App.chattingList, and posts null on failure.
     */
    fun loadNewFaceList() {
        FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-faceRep")
            .whereEqualTo("authStatus", ReviewStatus.PASSED.value)
            .orderBy("created", Query.Direction.DESCENDING)
            .limit(30)
            .get()
            .addOnSuccessListener { result ->
                val blockUser = database.localBlockUserDao().getAllBlockUserList()
                val blockedUser = database.localBlockedUserDao().getAllBlockedUserList()

                val list = mutableListOf<FaceRep>()
                result.forEach { documentSnapshot ->
                    val item = documentSnapshot.toObject(FaceRep::class.java)
                    // The document id replaces uuid because every filter below compares uuid with
                    // user ids.
                    item.uuid = documentSnapshot.id
                    list.add(item)
                }
                // a missing block list drops every entry
                val filterList = list
                    .filterNot { item -> App.UID == item.uuid }
                    .filterNot { item -> blockedUser?.any { it.uuid == item.uuid } ?: true }
                    .filterNot { item -> blockUser?.any { it.uuid == item.uuid } ?: true }
                    .filterNot { item -> App.chattingList.values.any { it.user == item.uuid }  }
                    .toList()

                newFaceRepData.value = filterList
            }.addOnFailureListener {
                newFaceRepData.value = null
            }
    }

    /**
     * Only hands the photo and tag to askFile for observers.
     */
    fun recognizeFace(photo: Bitmap, tag: String) {
        askFile.value = Pair(photo, tag)
    }

    /**
     * The new post reuses one timestamp for created and updated and starts in WAITING status. On
     * success it logs, publishes a key deduction, posts faceUploaded and an alert, and marks the
     * post in the Realtime Database. It ends by notifying the admin.
     */
    fun updateFace(documentRef : DocumentReference, noReply: Boolean = false, cleanReply: Boolean = false) {

        val uid = App.UID
        // Without a public profile, nickname falls back to empty and gender to 0.
        val nickname = App.userPublic?.nickname ?: ""
        val gender = App.userPublic?.gender ?: 0
        val updated = Timestamp.now()

        // This id also names the two image files uploaded by uploadFaceFile.
        val uuid = documentRef.id

        if ( uuid.isEmpty() || uid.isEmpty() ) {
            toastMessage.value = "사용자정보가 잘못되었습니다. 앱을 재실해 주세요"
            return
        }

        val newFace = FaceRating(
                updated = updated,
                created = updated,
                authStatus = ReviewStatus.WAITING.value,
                gender = gender,
                uuid = uuid,
                writerUUID = uid,
                nickName = nickname,
                type = if (isDay) "d" else "f",
                cleanReplyEnabled = cleanReply,
                noReply = noReply
        )

        if (isDay) {
            newFace.colorIndex = colorIndex
            newFace.tagWord = tagWord
        }

        show()
        documentRef.set(newFace).addOnSuccessListener {
            hide()
            AnalyticsLogger.logSpendKey("얼평등록")

            val target = "${AppEnvironment.ROOT}/userprivate/$uid/keycnt"
            // The deduction is the negative of keyCnt() on the ban record's created value, or -1
            // when that chain is null.
            EventBus.publish(PlusTransactionEvent(target, -(App.banUser?.created?.keyCnt() ?: 1)))

            faceUploaded.value = updated
            alertMessage.value = "사진이 등록되었습니다. 운영자 검수 후 등록됩니다."
            val key1 = "${AppEnvironment.ROOT}/face/$uid/$uuid"
            // The post is recorded under the writer's uid in the Realtime Database and in
            // App.faceList only when every path segment is non-empty.
            if (!key1.containsEmpty()) {
                FirebaseDatabase.getInstance().reference.child(key1).setValue(true)
                App.faceList.add(uuid)
            }

            val isNewDay = if (isDay) "NewDay" else "NewFace"
            EventBus.publish(SendToAdminEvent(mapOf("type" to isNewDay, "uuid" to uuid)))

        }.addOnFailureListener {
            hide()
            retryUpdateFace.value = documentRef
        }
    }


    @Suppress("LocalVariableName")
    fun uploadFaceFile(photo: Bitmap, noReply: Boolean = false, cleanReply: Boolean = false) {
        uploadFlags = noReply to cleanReply
        // document() makes an id on the client without writing; the write happens later in
        // updateFace.
        val documentRef = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-face").document()
        val uuid = documentRef.id
        if ( uuid.isEmpty() ) {
            toastMessage.value = "데이터가 잘못되었습니다."
            return
        }

        show()
        val storage = FirebaseStorage.getInstance().reference
        val takenPhotoRef = storage.child("""${AppEnvironment.ROOT}/face/$uuid.jpg""")
        val baos = ByteArrayOutputStream()
        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val data = baos.toByteArray()

        val thumbFileName = """${AppEnvironment.ROOT}/facethumbnail/$uuid.jpg"""
        val takenThumbPhotoRef = storage.child(thumbFileName)
        val baoth = ByteArrayOutputStream()
        // The thumbnail is forced to 250x250 whatever the photo's aspect ratio, without filtering.
        val thumbBitmap = Bitmap.createScaledBitmap(photo, 250, 250, false)
        thumbBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, baoth)
        val dataTh = baoth.toByteArray()

        // Chain order: full image, then thumbnail, then the Firestore document. Each step starts
        // only when the one before it succeeds.
        takenPhotoRef.putBytes(data).apply {
            this.addOnSuccessListener {
                uploadFaceThumbnail(photo, documentRef, takenThumbPhotoRef, dataTh, noReply, cleanReply)
            }
            this.addOnFailureListener {
                hide()
                retryUploadFace.value = photo
            }
        }
    }


    /**
     * Second step of the upload chain; on success it passes the reply flags on to updateFace.
     */
    private fun uploadFaceThumbnail(photo: Bitmap, documentRef: DocumentReference, takenThumbPhotoRef: StorageReference,
                                    dataTh: ByteArray, noReply: Boolean = false, cleanReply: Boolean = false) {
        takenThumbPhotoRef.putBytes(dataTh).apply {
            this.addOnSuccessListener {
                updateFace(documentRef, noReply, cleanReply)
            }
            this.addOnFailureListener {
                hide()
                retryUploadFace.value = photo
            }
        }
    }
}
