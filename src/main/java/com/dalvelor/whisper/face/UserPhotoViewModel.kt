/*
 * Keeps a local cache of user photos that have passed review and serves a random sample of them.
 * It also turns a tapped photo into its owner's public profile. loadUserAlbum uses the newest
 * cached photo to decide whether to fetch from Firestore. Either way, the album LiveData is filled
 * from the local DAO, so observers see at most ten shuffled photos. onClickUserPhoto reads the
 * owner once from the Realtime Database and reports the result through state or toastMessage.
 */
package com.dalvelor.whisper.face

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.model.UserPhoto
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.ui.base.BaseViewModel

class UserPhotoViewModel : BaseViewModel() {

    private val _state = MutableLiveData<PhotoState>()
    val state : LiveData<PhotoState>
        get() = _state

    private val _albumList = MutableLiveData<List<UserPhoto>>()
    val albumList : LiveData<List<UserPhoto>>
        get() = _albumList

    private fun loadUserPhotoFromLocal() {
        // Shuffles the whole table and then takes ten, so each call gives a different sample; a
        // table with fewer than ten rows yields all of them.
        _albumList.value = database.userPhotoDao().getAllUserPhoto().shuffled().take(10)
    }

    fun loadUserAlbum() {
        val lastUserPhoto = database.userPhotoDao().getLatestUserPhoto()
        // The cached album is refreshed from the server once it is older than three days
        val latestCreated = (lastUserPhoto?.created?.toDate()?.time ?: 0L) + 60 * 60 * 24 * 3 * 1000
        val needUpdate = System.currentTimeMillis() > latestCreated

        if (needUpdate) {
            // newer than the latest cached photo: the query is ordered by created
            val doc = lastUserPhoto?.created
            var snapShot = FirebaseFirestore.getInstance()
                .collection(AppEnvironment.ROOT + "-userPhoto").orderBy("created", Query.Direction.DESCENDING).whereEqualTo("status", ReviewStatus.PASSED.value)
                .limit(100)
            if (doc != null)
                snapShot = snapShot.endBefore(doc)
            snapShot.get().addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(e: QuerySnapshot) {
                    val userPhotos = e.documents.mapNotNull {
                        // The document id is copied into uid, and mapNotNull drops documents that
                        // fail to map.
                        it.toObject(UserPhoto::class.java)?.copy(uid = it.id)
                    }.toMutableList()
                    database.userPhotoDao().insertAll(userPhotos)
                    // The list is re-read from the DAO after inserting, so the sample is drawn
                    // from old and new rows together.
                    loadUserPhotoFromLocal()
                }
            }).addOnFailureListener { loadUserPhotoFromLocal() }
        } else {
            loadUserPhotoFromLocal()
        }
    }

    fun onClickUserPhoto(userPhoto: UserPhoto) {
        // A blank owner uid would give a path ending in userpublic/, so it goes straight to the
        // toast without making a request.
        if (userPhoto.userUid.isNotBlank()) {
            // show() is matched by hide() in both callbacks of the single read.
            show()
            FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/userpublic/${userPhoto.userUid}").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapShot: DataSnapshot) {
                    hide()
                    val user = snapShot.getValue(UserPublic::class.java)
                    // A missing node or a profile with a blank uuid counts as not found.
                    if (user == null || user.uuid.isBlank()) {
                        toastMessage.value = "사용자 정보를 가져올 수 없습니다."
                    } else {
                        _state.value = PhotoState.OnClickUserPhoto(user)
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    hide()
                    toastMessage.value = "사용자 정보를 가져올 수 없습니다."
                }
            })
        }else{
            toastMessage.value = "사용자 정보를 가져올 수 없습니다."
        }
    }


}
