/*
 * Runs a GeoFire radius query around the device location and turns each user key that enters it
 * into a UserAdded event on state. A key already in the local database only gets its coordinates
 * refreshed. An unknown key is read once from the userpublic node, validated and inserted. Both
 * paths store every valid user but emit only those that pass userFilter, with a distance computed
 * through mToKm. Only one query is live at a time: loadData detaches the previous query's
 * listeners, and onCleared detaches the last one.
 */
package com.dalvelor.whisper.nearby

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.firebase.geofire.GeoFire
import com.firebase.geofire.GeoLocation
import com.firebase.geofire.GeoQuery
import com.firebase.geofire.GeoQueryEventListener
import com.firebase.geofire.GeoFireUtils
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.App
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.ui.base.BaseViewModel
import com.dalvelor.whisper.util2.mToKm
import timber.log.Timber

class NearbyViewModel: BaseViewModel() {

    /**
     * Backing store that is written only by Firebase and GeoFire callbacks and by
     * onClickRandomThumbnail, and exposed read-only through state.
     */
    private val _state = MutableLiveData<NearbyState>()
    /**
     * Query started by the latest loadData call, kept so that its listeners can be removed on
     * reload and in onCleared.
     */
    private var geoQuery: GeoQuery? = null
    val state: LiveData<NearbyState>
        get() = _state

    /**
     * Reads the user record once and hands the snapshot to insertUser; a cancelled read emits
     * nothing.
     */
    private fun getUserFromFirebase(key: String, geoLocation: GeoLocation?, myLocation: Location) {
        FirebaseDatabase.getInstance().reference
            .child(AppEnvironment.ROOT + "/userpublic/" + key)
            .addListenerForSingleValueEvent(object: ValueEventListener {
                override fun onCancelled(error: DatabaseError) {}
                override fun onDataChange(snapshot: DataSnapshot) {
                    insertUser(snapshot, geoLocation, myLocation)
                }
            })
    }

    private fun insertUser(snapshot: DataSnapshot, geoLocation: GeoLocation?, location: Location) {
        val json = snapshot.value
        // Only a map-shaped value is deserialised, so a missing node or a scalar value is ignored.
        if (json is HashMap<*, *>) {
            val userPublic = snapshot.getValue(UserPublic::class.java)
            // A record needs a non-blank uuid, a non-blank nickname and a positive updated value,
            // or it is neither stored nor shown.
            if (userPublic != null && !userPublic.uuid.isBlank() && !userPublic.nickname.isBlank() && userPublic.updated > 0) {
                // The record is stored before filtering, so hidden users are cached too and take
                // the updateLocation path on the next query.
                database.userPublicDao().insert(userPublic.copy(
                    latitude = geoLocation?.latitude,
                    longitude = geoLocation?.longitude))

                if (userFilter(userPublic)) {
                    // GeoFireUtils.getDistanceBetween returns metres, and mToKm converts them. Without a GeoFire
                    // location the distance stays null.
                    val distance = if (geoLocation != null) {
                        location.run {
                            GeoLocation(this.latitude, this.longitude)
                        }.let {
                            GeoFireUtils.getDistanceBetween(it, geoLocation)
                        }.let { distance ->
                            distance.mToKm()
                        }
                    } else {
                        null
                    }

                    _state.value = NearbyState.UserAdded(userPublic.copy(distance = distance))
                    Timber.d("GEOFIRE " + userPublic.nickname + ", distance: " + distance)
                }
            }
        }
    }

    /**
     * Path for cached users: refreshes only the stored coordinates, then emits the cached record
     * with a newly computed distance, the same way insertUser does.
     */
    private fun updateLocation(userPublic: UserPublic, location: Location, geoLocation: GeoLocation?) {
        database.userPublicDao().updateLocation(
            userPublic.uuid,
            geoLocation?.latitude,
            geoLocation?.longitude)

        if (userFilter(userPublic)) {
            val distance = if (geoLocation != null) {
                location.run {
                    GeoLocation(this.latitude, this.longitude)
                }.let {
                    GeoFireUtils.getDistanceBetween(it, geoLocation)
                }.let { distance ->
                    distance.mToKm()
                }
            } else {
                null
            }

            _state.value = NearbyState.UserAdded(userPublic.copy(distance = distance))
        }
    }

    // Hides the current user, blocked users and users already in a chat
    private fun userFilter(user: UserPublic?): Boolean {
        val uid = App.UID
        val blockUserList = database.localBlockUserDao().getAllBlockUserList()
        val blockedUserList = database.localBlockedUserDao().getAllBlockedUserList()
        // If either block DAO returns a null list, the comparison with true fails and the user is
        // hidden; chattingList entries are matched on value.user.
        return user?.uuid != uid && blockedUserList?.none {
            it.uuid == user?.uuid
        } == true && blockUserList?.none {
            it.uuid == user?.uuid
        } == true && App.chattingList.none {
            it.value.user == user?.uuid
        }
    }

    /**
     * radius goes straight to GeoFire, which measures it in kilometres.
     */
    fun loadData(myLocation: Location, radius: Double) {
        // The list is reloaded around the new location, so the last query stops adding rows.
        geoQuery?.removeAllListeners()
        // The query is stored through also before listeners are attached, so a later loadData or
        // onCleared can detach them.
        GeoFire(FirebaseDatabase.getInstance().reference.child(AppEnvironment.ROOT + "/userpublic"))
            .queryAtLocation(GeoLocation(myLocation.latitude, myLocation.longitude), radius).also { geoQuery = it }
            .addGeoQueryEventListener(
                object : GeoQueryEventListener {
                    override fun onGeoQueryError(e: DatabaseError?) {
                        _state.value = NearbyState.QueryError
                    }

                    override fun onGeoQueryReady() {
                        _state.value = NearbyState.QueryReady
                    }

                    // Moves and exits emit no state, so this query never updates or removes rows
                    // it has already added.
                    override fun onKeyMoved(key: String?, location: GeoLocation?) {
                    }

                    override fun onKeyEntered(key: String?, location: GeoLocation?) {
                        // A key with a coordinate of exactly 0.0 is skipped, for example (0.0,
                        // 127.0); a null location passes this check and later yields a null
                        // distance.
                        if (key == null || key.isBlank() ||
                            location?.latitude == 0.0 || location?.longitude == 0.0) {
                            return
                        }
                        // location.let only wraps the local lookup: a cached row goes to
                        // updateLocation, and a missing one triggers a Firebase read.
                        location.let {
                            database.userPublicDao().getUserPublic(key)
                        }?.let {
                            updateLocation(it, myLocation, geoLocation = location)
                        } ?: run {
                            getUserFromFirebase(key, location, myLocation)
                        }
                    }

                    override fun onKeyExited(key: String?) {
                    }
                })

    }

    fun onClickRandomThumbnail() {
        _state.value = NearbyState.RandomPick
    }

    /**
     * Detaches the live query so that no callback posts to _state after the ViewModel is cleared.
     */
    override fun onCleared() {
        geoQuery?.removeAllListeners()
        super.onCleared()
    }

}
