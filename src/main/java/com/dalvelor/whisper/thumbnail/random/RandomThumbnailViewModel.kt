/*
 * Publishes shuffled, review-passed user thumbnails taken from a random point in the last six
 * months, and opens a profile on tap. fetchRandomThumbnail refreshes the Room cache from Firestore
 * once four hours have passed since the last stored refresh, and wraps the request in show() and
 * hide(). Every outcome ends in randomThumbnailFromLocal publishing to itemList.
 * onClickRandomThumbnail loads the user's public record, prunes a stale thumbnail or emits
 * ProfileState.ShowUserProfile.
 */
package com.dalvelor.whisper.thumbnail.random

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.RandomThumbnail
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.ui.base.BaseViewModel
import java.util.Date

class RandomThumbnailViewModel : BaseViewModel() {

    private val _state = MutableLiveData<ProfileState>()
    private val _itemList = MutableLiveData<List<RandomThumbnail>>()

    /**
     * Publishes the whole cached table in random order, with no cap on size. After a stored fetch
     * the cache holds at most 102 rows.
     */
    private fun randomThumbnailFromLocal() {
        val dao = database.randomThumbnailDao()
        val arrayList: List<RandomThumbnail> = dao.getAllRandomThumbnail().shuffled()

        _itemList.value = arrayList
    }

    fun fetchRandomThumbnail() {
        val lastUpdated = shared.getLong(LAST_RANDOM_UPDATED, 0L)
        val currentTimeInMillis = System.currentTimeMillis()

        // ONE_DAY / 6 is 14,400,000 ms, or four hours. A stamp that was never written defaults to
        // 0, so the first call always fetches.
        if (currentTimeInMillis > (lastUpdated + (ONE_DAY / 6))) {
            show()

            // Six 30-day months are 15,552,000,000 ms, so the cutoff is drawn from the last 180
            // days.
            val startTimeInMillis = currentTimeInMillis - (ONE_MONTH * 6)

            // random point in time within the last six months
            val millis = (startTimeInMillis..currentTimeInMillis).random()
            val timestamp = Timestamp(Date(millis))

            // The query takes up to 102 passed thumbnails updated strictly before the cutoff,
            // newest first. The result is therefore the page just older than a random moment, and
            // a cutoff near the oldest data can return few or none.
            FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-userThumbnail")
                .orderBy("updated", Query.Direction.DESCENDING)
                .whereEqualTo("status", ReviewStatus.PASSED.value)
                .whereLessThan("updated", timestamp)
                .limit(102)
                .get()
                .addOnSuccessListener {
                    // Documents that fail to map are dropped, and each kept item gets its document
                    // id as uid.
                    val arrayList = it.documents.mapNotNull { snapshot ->
                        snapshot.toObject(RandomThumbnail::class.java)?.copy(uid = snapshot.id)
                    }.toList()

                    // An empty result keeps and shows the existing cache and leaves the timestamp
                    // unchanged, so the next call retries with a new random cutoff.
                    if (!arrayList.isNullOrEmpty()) {
                        database.randomThumbnailDao().clear()
                        database.randomThumbnailDao().insertAll(arrayList)

                        randomThumbnailFromLocal()

                        // The stamp records when the request started and is only written when rows
                        // were stored.
                        shared.edit()
                            .putLong(LAST_RANDOM_UPDATED, currentTimeInMillis)
                            .apply()
                    } else {
                        randomThumbnailFromLocal()
                    }
                }
                .addOnFailureListener {
                    randomThumbnailFromLocal()
                }
                .addOnCompleteListener {
                    // Runs after either success or failure, so the show() above is matched in both
                    // cases.
                    hide()
                }
        } else {
            randomThumbnailFromLocal()
        }
    }

    val itemList: LiveData<List<RandomThumbnail>>
        get() = _itemList

    val state: LiveData<ProfileState>
        get() = _state

    fun onClickRandomThumbnail(randomThumbnail: RandomThumbnail) {
        val uid = randomThumbnail.uid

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
                    // A null record marks the thumbnail stale. It is deleted from the cache, and
                    // its first equal entry is removed from the shown list.
                    if (userPublic == null) {
                        database.randomThumbnailDao().delete(randomThumbnail)
                        _itemList.value = itemList.value?.minus(randomThumbnail)
                        toastMessage.value = "사용자 정보를 가져올 수 없습니다."
                        return
                    }

                    // A blank uuid only shows the error toast, and the thumbnail is kept.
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
        private const val ONE_MONTH = 30 * ONE_DAY

        private const val LAST_RANDOM_UPDATED = "LAST_RANDOM_UPDATED"
    }
}
