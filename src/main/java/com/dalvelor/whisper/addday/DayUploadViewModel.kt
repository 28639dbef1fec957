/*
 * Uploads a "day" photo in three chained async stages and reports the outcome through LiveData.
 * uploadDayFile compresses the bitmap into a full JPEG and a 250x250 thumbnail, then uploads the
 * full image, and only after that succeeds uploadDayThumbnail uploads the thumbnail. On thumbnail
 * success, updateDay writes the FaceRating document, then publishes a key deduction and an admin
 * notice and marks the day in Realtime Database. The caller must set bitmap and the text and
 * option fields before starting. show() stays on across all stages until a final success or
 * failure calls hide().
 */
package com.dalvelor.whisper.addday

import android.graphics.Bitmap
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.dalvelor.whisper.App
import com.dalvelor.whisper.face.DayType
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.AnalyticsLogger
import com.dalvelor.whisper.model.FaceRating
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.event.SendToAdminEvent
import com.dalvelor.whisper.ui.base.FaceViewModel
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.keyCnt
import java.io.ByteArrayOutputStream

class DayUploadViewModel : FaceViewModel() {

    /**
     * Must be non-null before uploadDayFile is called, because the thumbnail scaling dereferences
     * it with !!.
     */
    var bitmap: Bitmap? = null
    var colorIndex: Int = 0
    /**
     * Receives the bitmap when either storage upload fails, so an observer can restart the whole
     * upload.
     */
    var retryUploadDay: MutableLiveData<Bitmap> = MutableLiveData()
    /**
     * Receives the document reference when only the Firestore write fails. Both images are already
     * stored under that id by then, so calling updateDay again is enough to retry.
     */
    var retryUpdateDay: MutableLiveData<DocumentReference> = MutableLiveData()
    /**
     * Set to the document's creation time after the Firestore write succeeds.
     */
    var dayUploaded: MutableLiveData<Timestamp> = MutableLiveData()

    var tagWord: String = ""
    var content: String = ""
    /**
     * An unset field returns null, which updateDay turns into false.
     */
    var noReply: ObservableField<Boolean> = ObservableField()
    var cleanReply: ObservableField<Boolean> = ObservableField()

    /**
     * Builds the FaceRating from the App user data and this model's fields, then saves it with
     * set(). Running it again on the same reference overwrites the earlier write.
     */
    fun updateDay(documentRef: DocumentReference) {
        val uid = App.UID
        val userPublic = App.userPublic
        val nickname = userPublic?.nickname ?: ""
        val gender = userPublic?.gender ?: 0
        val currentTimestamp = Timestamp.now()
        // Both ids must be non-empty, because they form the document's uuid, writerUUID and the
        // database path below.
        if (documentRef.id.isEmpty() || uid.isEmpty()) {
            toastMessage.value = "사용자정보가 잘못되었습니다. 앱을 재실해 주세요"
            return
        }

        val faceRating = FaceRating()
        faceRating.created = currentTimestamp
        faceRating.updated = currentTimestamp
        // The new document starts in WAITING, which matches the success alert saying it appears
        // after admin review.
        faceRating.authStatus = ReviewStatus.WAITING.value

        // The document id is also the file name of both storage images, which links the record to
        // its photos.
        faceRating.uuid = documentRef.id
        faceRating.writerUUID = uid
        faceRating.nickName = nickname
        faceRating.gender = gender

        // A blank tag is not copied, so FaceRating keeps its default tagWord.
        if (tagWord.isNotBlank()) {
            faceRating.tagWord = tagWord
        }
        faceRating.colorIndex = colorIndex
        faceRating.content = content
        faceRating.type = DayType.DAY.toString()

        faceRating.cleanReplyEnabled =  cleanReply.get() ?: false
        faceRating.noReply = noReply.get() ?: false
        show()
        documentRef.set(faceRating)
                .addOnSuccessListener {
                    hide()
                    AnalyticsLogger.logSpendKey("일상등록")
                    val counter = AppEnvironment.ROOT + "/userprivate/" + uid + "/keycnt"
                    // If banUser has a created value, the cost comes from its keyCnt(); otherwise
                    // it is 1. The amount is published negated, so a cost of 1 sends -1 to the
                    // counter path.
                    val cost = App.banUser?.created?.keyCnt() ?: 1
                    EventBus.publish(PlusTransactionEvent(counter, -cost))
                    dayUploaded.value = currentTimestamp
                    alertMessage.value = "사진이 등록되었습니다. 운영자 검수 후 등록됩니다."

                    val faceDatabasePath = AppEnvironment.ROOT + "/face/" + uid + "/" + documentRef.id
                    // The Realtime Database flag and the local faceList entry are skipped whenever
                    // containsEmpty reports true for the path.
                    if (!faceDatabasePath.containsEmpty()) {
                        val firebaseDatabase = FirebaseDatabase.getInstance()
                        firebaseDatabase.reference
                                .child(faceDatabasePath)
                                .setValue(true)
                        // The id is added right after setValue is called, without waiting for that
                        // write to finish.
                        App.faceList.add(documentRef.id)
                    }
                    EventBus.publish(SendToAdminEvent(mapOf<String, Any>("type" to "NewDay", "uuid" to documentRef.id)))
                }
                .addOnFailureListener { _ ->
                    hide()
                    retryUpdateDay.value = documentRef
                }
    }

    /**
     * Second stage: it runs only after the full image upload succeeds. On success it hands off to
     * updateDay, which then owns the call to hide().
     */
    private fun uploadDayThumbnail(photo: Bitmap, firestoreDocumentReference: DocumentReference,
                                   thumbnailImageRef: com.google.firebase.storage.StorageReference, thumbnailByteArray: ByteArray) {
        thumbnailImageRef.putBytes(thumbnailByteArray)
                .addOnSuccessListener { _ ->
                    updateDay(firestoreDocumentReference)
                }
                .addOnFailureListener { _ ->
                    hide()
                    retryUploadDay.value = photo
                }
    }

    fun uploadDayFile() {
        // get firestore auto id
        val firestoreDocumentReference = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-face").document()
        val firebaseId = firestoreDocumentReference.id
        if (firebaseId.isEmpty()) {
            toastMessage.value = "데이터가 잘못되었습니다."
            return
        }

        show()
        val firebaseStorage = FirebaseStorage.getInstance()
        val storageReference = firebaseStorage.reference

        val imageRef = storageReference.child(AppEnvironment.ROOT + "/face/" + firebaseId + ".jpg")
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        val photoByteArray = byteArrayOutputStream.toByteArray()

        val thumbnailStorageLocation = AppEnvironment.ROOT + "/facethumbnail/" + firebaseId + ".jpg"
        val thumbnailImageRef = storageReference.child(thumbnailStorageLocation)
        val byteArrayOutputStream2 = ByteArrayOutputStream()
        // Scaled to exactly 250x250 without keeping the aspect ratio, and with filtering turned
        // off.
        val resized = Bitmap.createScaledBitmap(bitmap!!, 250, 250, false)
        resized?.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream2)
        val thumbnailByteArray = byteArrayOutputStream2.toByteArray()

        // upload face and thumbnail photo to firebase storage
        imageRef.putBytes(photoByteArray)
                .addOnSuccessListener { _ ->
                    uploadDayThumbnail(bitmap!!, firestoreDocumentReference, thumbnailImageRef, thumbnailByteArray)
                }
                .addOnFailureListener { _ ->
                    hide()
                    retryUploadDay.value = bitmap!!
                }
    }

}
