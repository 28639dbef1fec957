/*
 * Publishes up to ten shuffled, review-passed user thumbnails and opens a profile when one is
 * tapped. fetchRecentThumbnail replaces the Room cache from Firestore when a day has passed since
 * the last successful refresh, which is stored in shared preferences. Every path then publishes to
 * itemList through recentThumbnailFromLocal. onClickUserThumbnail loads the user's public record
 * from the Realtime Database and either prunes a stale thumbnail or emits
 * ProfileState.ShowUserProfile.
 */
package com.dalvelor.whisper.nearby

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.model.UserThumbnail
import com.dalvelor.whisper.ui.base.BaseViewModel

class RecentThumbnailViewModel : BaseViewModel() {

    private val _state = MutableLiveData<ProfileState>()
    private val _itemList = MutableLiveData<List<UserThumbnail>>()

    /**
     * Shuffles the whole cached table and keeps ten, so each call shows a different sample. A
     * table with fewer rows is shown in full, and an empty one publishes an empty list.
     */
    private fun recentThumbnailFromLocal() {
        val dao = database.userThumbnailDao()
        val arrayList: List<UserThumbnail> = dao.getAllUserThumbnail()
            .shuffled()
            .take(10)

        _itemList.value = arrayList
    }

    fun fetchRecentThumbnail() {
        val dao = database.userThumbnailDao()
        val lastUpdated = shared.getLong(LAST_RECENT_UPDATED, 0L)
        val currentTimeInMillis = System.currentTimeMillis()

        // The stamp defaults to 0, so the first call always fetches. With a stamp at 10:00:00, a
        // call at exactly 10:00:00 the next day is not past the 86,400,000 ms limit and uses the
        // cache; one millisecond later it refetches.
        if (currentTimeInMillis > (lastUpdated + ONE_DAY)) {
            FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-userThumbnail")
                .orderBy("updated", Query.Direction.DESCENDING)
                .whereEqualTo("status", ReviewStatus.PASSED.value)
                .limit(100)
                .get()
                .addOnSuccessListener {
                    // Documents that fail to map are dropped. Each kept item carries its Firestore
                    // document id as uid.
                    val arrayList = it.documents.mapNotNull { snapshot ->
                        snapshot.toObject(UserThumbnail::class.java)?.copy(uid = snapshot.id)
                    }.toList()

                    // The cache is replaced wholesale, even by an empty result, so the sample
                    // comes only from this fetch.
                    dao.clear()
                    dao.insertAll(arrayList)

                    recentThumbnailFromLocal()

                    // The stamp is the time the request started and is written only on success, so
                    // a failed fetch is retried on the next call.
                    shared.edit()
                        .putLong(LAST_RECENT_UPDATED, currentTimeInMillis)
                        .apply()
                }
                .addOnFailureListener {
                    recentThumbnailFromLocal()
                }
        } else {
            recentThumbnailFromLocal()
        }
    }

    val itemList: LiveData<List<UserThumbnail>>
        get() = _itemList

    val state: LiveData<ProfileState>
        get() = _state

    fun onClickUserThumbnail(userThumbnail: UserThumbnail) {
        val uid = userThumbnail.uid

        if (uid.isBlank()) {
            toastMessage.value = "사용자 정보를 가져올 수 없습니다."
            return
        }

        show()

        FirebaseDatabase.getInstance().reference
            .child(AppEnvironment.ROOT + "/userpublic/" + uid)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                    hide()
                    toastMessage.value = "사용자 정보를 가져올 수 없습니다."
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    hide()
                    val userPublic = snapshot.getValue(UserPublic::class.java)
                    // A null record is treated as stale. The thumbnail is deleted from the cache,
                    // and the first equal entry is removed from the shown list; a null list stays
                    // null.
                    if (userPublic == null) {
                        database.userThumbnailDao().delete(userThumbnail)
                        _itemList.value = itemList.value?.minus(userThumbnail)
                        toastMessage.value = "사용자 정보를 가져올 수 없습니다."
                        return
                    }

                    // A blank uuid only shows the error, and the thumbnail stays listed.
                    if (userPublic.uuid.isBlank()) {
                        toastMessage.value = "사용자 정보를 가져올 수 없습니다."
                    } else {
                        _state.value = ProfileState.ShowUserProfile(userPublic)
                    }
                }
            })
    }

    companion object {
        private const val ONE_HOUR = 60 * 60 * 1000L
        private const val ONE_DAY = 24 * ONE_HOUR

        private const val LAST_RECENT_UPDATED = "LAST_RECENT_UPDATED"
    }
}
