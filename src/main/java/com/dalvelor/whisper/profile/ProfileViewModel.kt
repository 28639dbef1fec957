/*
 * Holds one profile's data for a screen and turns user actions into PhotoEvent values posted to
 * state for the UI to observe. updateUserPublic sets the shown user, works out whether it is the
 * viewer's own profile and whether chatting is allowed, and should run before loadAlbum, which
 * reads isMine to choose its query. Adding a photo uploads a full JPEG, then a 250x250 thumbnail,
 * then writes the UserPhoto document through updatePhotoInfo. Results arrive in Firebase callbacks
 * and are sent with postValue, so observers see them later on the main thread.
 */
package com.dalvelor.whisper.profile

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.UploadTask
import com.dalvelor.whisper.App
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.Chatting
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.model.UserPhoto
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.dalvelor.whisper.ui.base.BaseViewModel
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util2.ImageFileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.io.ByteArrayOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ProfileViewModel : BaseViewModel() {
    val user = MutableLiveData<UserPublic>()
    /**
     * Carries the events that the add, delete, click and load methods post; it is nullable, so
     * observers must also handle null.
     */
    private val _state = MutableLiveData<PhotoEvent?>()
    val loadingPhotoList = MutableLiveData<Boolean>()
    /**
     * Stays null until loadAlbum posts a list or emptyList; while it is null, updatePhotoInfo and
     * deleteUserPhoto post null because their ?.plus and ?.minus calls give null.
     */
    private val _userPhotoList = MutableLiveData<List<UserPhoto>?>()

    val state: LiveData<PhotoEvent?>
        get() = _state
    val userPhotoList: LiveData<List<UserPhoto>?>
        get() = _userPhotoList
    val userPublic: UserPublic?
        get() = user.value


    var isMine = MutableLiveData<Boolean>()
    var chatAvailable = MutableLiveData<Boolean>()


    /**
     * postValue applies these defaults later on the main thread, so reading value right after
     * construction can still give null. isMine is set at once, so the pending default cannot
     * overwrite the value updateUserPublic sets.
     */
    init {
        loadingPhotoList.postValue(false)
        chatAvailable.postValue(true)
        isMine.value = false
    }

    /**
     * Deletes the current user's thumbnail files, both the full file and the _s file, from
     * storage; it does nothing when either the thumbnail name or App.UID is blank. The deletes are
     * not awaited.
     */
    private fun removeExistThumbnail() {
        val thumbnail = App.userPublic?.thumbnail ?: ""
        val uuid = App.UID
        if (thumbnail.isBlank() || uuid.isBlank()) return

        FirebaseStorage.getInstance().reference.apply {
            child("${AppEnvironment.ROOT}/thumbnail/${thumbnail}.jpg")
                .delete()
            child("${AppEnvironment.ROOT}/thumbnail/${thumbnail}_s.jpg")
                .delete()
        }
    }

    /**
     * Reports Loading and stops when no user id is set; otherwise it uploads the full photo, then
     * the thumbnail, and only then records the document, so a document is never written without
     * both files.
     */
    fun addUserPhoto(savedPath: String, photo: Bitmap) {
        val uuid = App.UID
        if (uuid.isBlank()) {
            _state.postValue(PhotoEvent.Loading)
            return
        }

        // document() gives a new Firestore id before anything is stored; the id names both storage
        // files and the document, which keeps them linked.
        val userPhotoDoc = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-userPhoto")
            .document()
        val storageRef = FirebaseStorage.getInstance().reference.apply {
            val name = "${AppEnvironment.ROOT}/userPhoto/${userPhotoDoc.id}.jpg"
            val ref = child(name)
            val stream = ByteArrayOutputStream()
            photo.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            ref.putBytes(stream.toByteArray())
                .addOnCompleteListener(object : OnCompleteListener<UploadTask.TaskSnapshot> {
                    override fun onComplete(task: Task<UploadTask.TaskSnapshot>) {
                        if (task.isSuccessful) {
                            val thumbnail =
                                ThumbnailUtils.extractThumbnail(photo, 250, 250)
                            val name = "${AppEnvironment.ROOT}/userPhoto/${userPhotoDoc.id}_s.jpg"
                            val ref = child(name)
                            val stream = ByteArrayOutputStream()
                            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                            ref.putBytes(stream.toByteArray())
                                .addOnCompleteListener(object : OnCompleteListener<UploadTask.TaskSnapshot> {
                                    override fun onComplete(task: Task<UploadTask.TaskSnapshot>) {
                                        if (task.isSuccessful) {
                                            // Uses l[0] and l[1] of the current user's public data
                                            // as the two coordinates, and 0.0 for each when that
                                            // data is missing.
                                            val coord = App.userPublic?.l
                                            val userPhoto = UserPhoto(
                                                Timestamp.now(),
                                                coord?.get(0) ?: 0.0,
                                                coord?.get(1) ?: 0.0,
                                                ReviewStatus.WAITING.value,
                                                uuid,
                                                userPhotoDoc.id
                                            )
                                            // The local file is removed only after both uploads
                                            // succeed; on either failure FailUploadPhoto keeps
                                            // savedPath and the bitmap so the upload can be tried
                                            // again.
                                            ImageFileHelper.remove(savedPath)
                                            updatePhotoInfo(userPhoto)
                                        } else {
                                            _state.postValue(
                                                PhotoEvent.FailUploadPhoto(
                                                    savedPath,
                                                    photo
                                                )
                                            )
                                        }
                                    }
                                })
                        } else {
                            _state.postValue(
                                PhotoEvent.FailUploadPhoto(
                                    savedPath,
                                    photo
                                )
                            )
                        }
                    }
                })
        }
    }

    /**
     * Reads the block table synchronously, so it must not run on the main thread if the DAO
     * forbids that; a null table gives false.
     */
    fun alreadyBlocked(): Boolean {
        val local = database.localBlockUserDao().getAllBlockUserList()
        return local?.any { it.uuid == user.value?.uuid } == true
    }


    /**
     * Writes true at blocked/target/me in the Realtime Database and resumes with whether that
     * write worked.
     */
    suspend fun blockUser(): Boolean = suspendCoroutine { continuation ->
        val myUid = App.UID
        val targetUid = user.value?.uuid
        val updateData: MutableMap<String, Any> = hashMapOf(
            "${AppEnvironment.ROOT}/blocked/$targetUid/$myUid" to true
        )
        // If containsEmpty reports true for the map, it returns false without writing anything.
        if (updateData.containsEmpty()) {
            continuation.resume(false)
            return@suspendCoroutine
        }

        FirebaseDatabase.getInstance().reference
            .updateChildren(updateData)
            .addOnCompleteListener(object : OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    if (task.isSuccessful) {
                        targetUid?.let {
                            // The local block row is added only after the remote write succeeds,
                            // so the two stores only differ when that write fails.
                            database.localBlockUserDao().insertBlockUser(LocalBlockUser(it))
                        }
                    }
                    continuation.resume(task.isSuccessful)
                }
            })
    }

    /**
     * The storage deletes are started but not awaited; only the Firestore delete decides between
     * Complete and FailDeleteUserPhoto.
     */
    fun deleteUserPhoto(userPhoto: UserPhoto) {
        FirebaseStorage.getInstance().reference.apply {
            val photo = child("${AppEnvironment.ROOT}/userPhoto/${userPhoto.uid}.jpg")
            val thumbnail = child("${AppEnvironment.ROOT}/userPhoto/${userPhoto.uid}_s.jpg")
            photo.delete()
            thumbnail.delete()

            val ref = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-userPhoto")
                .document(userPhoto.uid)

            ref.delete()
                .addOnCompleteListener(object : OnCompleteListener<Void> {
                    override fun onComplete(task: Task<Void>) {
                        if (task.isSuccessful) {
                            // minus drops the first element equal to userPhoto, so the list
                            // changes only if an equal object is still present.
                            _userPhotoList.postValue(userPhotoList.value?.minus(userPhoto))
                            _state.postValue(PhotoEvent.Complete)
                        } else {
                            _state.postValue(PhotoEvent.FailDeleteUserPhoto(userPhoto))
                        }
                    }
                })
        }

    }

    /**
     * Only a blank, non-null uuid dismisses; a null uuid goes on to the query with a null userUid.
     */
    fun loadAlbum() {
        val uuid = user.value?.uuid

        if (uuid?.isBlank() == true) {
            _state.postValue(PhotoEvent.Dismiss)
            return
        }
        loadingPhotoList.postValue(true)

        GlobalScope.launch {
            var query = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-userPhoto")
                .orderBy("created", Query.Direction.DESCENDING)
                .whereEqualTo("userUid", uuid)
            // Other viewers see only PASSED photos, while the owner also sees photos that are
            // waiting or were rejected.
            if (isMine.value == false) {
                query = query.whereEqualTo("status", ReviewStatus.PASSED.value)
            }

            // Each document id is copied into uid, which deleteUserPhoto and onClickPhotoDetail
            // later use as the storage and document name. If the query fails, the loading flag is
            // cleared and the old list is kept.
            val list = try {
                query.get().await()?.map {
                    val uid = it.id
                    it.toObject(UserPhoto::class.java).copy(uid = uid)
                }
            } catch (e: Exception) {
                loadingPhotoList.postValue(false)
                return@launch
            }

            launch(Dispatchers.Main) {
                if (!list.isNullOrEmpty()) {
                    _userPhotoList.postValue(list)
                } else {
                    _userPhotoList.postValue(emptyList())
                }
                loadingPhotoList.postValue(false)
            }
        }
    }

    fun onClickAddPhoto() {
        // Caps the album at 10 photos: with 9 it posts Refresh, and with 10 or more it posts
        // Empty; a list that is not loaded counts as 0.
        if ((userPhotoList.value?.size ?: 0) >= 10)
            _state.postValue(PhotoEvent.Empty)
        else
            _state.postValue(PhotoEvent.Refresh)
    }

    fun onClickAddThumbnail() {
        _state.postValue(PhotoEvent.Confirm)
    }

    fun onClickChangeThumbnail() {
        _state.postValue(PhotoEvent.Next)
    }

    /**
     * Sends the storage paths of every photo in list order, with the tapped one's index; if its
     * uid is not found, the index is -1.
     */
    fun onClickPhotoDetail(photo: UserPhoto) {
        val list = userPhotoList.value
        if (list != null) {
            val index = list.indexOfFirst { it.uid == photo.uid }
            val photoList = arrayListOf<String>().apply {
                addAll(list.map {
                    "/${AppEnvironment.ROOT}/userPhoto/${it.uid}.jpg"
                })
            }
            _state.postValue(PhotoEvent.PhotoDetail(photoList, index))
        }
    }

    fun onClickRemovePhoto(photo: UserPhoto) {
        _state.postValue(PhotoEvent.AskDeleteUserPhoto(photo))
    }

    fun onClickRemoveThumbnail() {
        _state.postValue(PhotoEvent.Skip)
    }

    fun onClickSendMessage(userPublic: UserPublic) {
        _state.postValue(PhotoEvent.SendMessage(userPublic))
    }

    /**
     * Sets value directly, so it must be called on the main thread.
     */
    fun thumbnailDeleted() {
        user.value =
            user.value?.copy(
                thumbnail = "",
                thumbnailStatus = ReviewStatus.NOT_REGISTERED.value
            )
    }

    fun updateChatAvailable(bool: Boolean) {
        chatAvailable.postValue(bool)
    }

    /**
     * set replaces any document with this id. On success the photo is added and the list re-sorted
     * newest first by created, so a new photo comes first.
     */
    fun updatePhotoInfo(photo: UserPhoto) {
        val ref = FirebaseFirestore.getInstance()
            .collection("${AppEnvironment.ROOT}-userPhoto")
            .document(photo.uid)
        ref.set(photo)
            .addOnCompleteListener(object : OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    if (task.isSuccessful) {
                        val newList = userPhotoList.value?.plus(photo)?.sortedByDescending {
                            it.created
                        }
                        _userPhotoList.postValue(newList)
                        _state.postValue(PhotoEvent.Pending)
                    } else {
                        _state.postValue(PhotoEvent.FailPhotoInfo(photo))
                    }
                }
            })
    }

    /**
     * Sets user and isMine with value, so it must run on the main thread; the DAO reads below are
     * synchronous too.
     */
    fun updateUserPublic(userPublic: UserPublic) {
        this.user.value = userPublic
        isMine.value = userPublic.uuid == App.UID

        val localBlockUser = database.localBlockUserDao().getAllBlockUserList()
        val chattingList = App.chattingList

        val localBlockedUser = database.localBlockedUserDao().getAllBlockedUserList()

        // Chat only with another user, with no block in either direction and no existing chat
        val isAvailable = isMine.value == false &&
                localBlockedUser?.any { it.uuid == userPublic.uuid }?.not() == true &&
                localBlockUser?.any { it.uuid == userPublic.uuid }?.not() == true &&
                chattingList.values.none { (it as Chatting).user == userPublic.uuid }

        // A null result from either DAO makes its ?.not() == true check false, so chatting is
        // reported unavailable. Each App.chattingList value is cast to Chatting.
        chatAvailable.postValue(isAvailable)


    }

    /**
     * Updates only the thumbnail name and review status; it does nothing while user is null.
     */
    fun updateUserPublic(name: String, isReviewed: Int) {
        val u = user.value
        this.user.value = u?.copy(thumbnail = name, thumbnailStatus = isReviewed)
    }
}
