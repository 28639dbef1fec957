// Stand-in for GeoFire (com.firebase.geofire), which no registry here serves (see README.md).
package com.firebase.geofire

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

/**
 * Keeps locations under a Realtime Database reference, one child per key, as the real library
 * stores them: "g" the geohash and "l" the list [latitude, longitude].
 */
class GeoFire(val databaseReference: DatabaseReference) {

    /** The keys whose location is within radius kilometres of center, kept up to date. */
    fun queryAtLocation(center: GeoLocation, radius: Double): GeoQuery = GeoQuery(this, center, radius)

    companion object {
        /** The location stored in a key's snapshot, or null when it has none. */
        internal fun getLocationValue(dataSnapshot: DataSnapshot): GeoLocation? {
            val location = dataSnapshot.child("l").value as? List<*> ?: return null
            val latitude = location.getOrNull(0) as? Number ?: return null
            val longitude = location.getOrNull(1) as? Number ?: return null
            return GeoLocation(latitude.toDouble(), longitude.toDouble())
        }
    }
}

/** Listens to a GeoQuery. Callbacks come on the main thread. */
interface GeoQueryEventListener {
    fun onKeyEntered(key: String?, location: GeoLocation?)
    fun onKeyExited(key: String?)
    fun onKeyMoved(key: String?, location: GeoLocation?)
    /** All the keys in the area at the start have been reported. */
    fun onGeoQueryReady()
    fun onGeoQueryError(error: DatabaseError?)
}

/** A query for the keys within a radius (kilometres) of a center. */
class GeoQuery internal constructor(
    private val geoFire: GeoFire,
    private val center: GeoLocation,
    private val radius: Double
) {
    private val listeners = mutableListOf<GeoQueryEventListener>()
    private val inside = mutableMapOf<String, GeoLocation>()
    private var ready = false

    fun addGeoQueryEventListener(listener: GeoQueryEventListener) {
        listeners.add(listener)
        if (listeners.size > 1) {
            // A late listener hears about the keys already inside, as with the real library.
            inside.forEach { (key, location) -> listener.onKeyEntered(key, location) }
            if (ready) listener.onGeoQueryReady()
            return
        }
        val reference = geoFire.databaseReference
        childListener = reference.addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) = update(snapshot)
            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) = update(snapshot)
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) = update(snapshot)
            override fun onChildRemoved(snapshot: DataSnapshot) {
                val key = snapshot.key ?: return
                if (inside.remove(key) != null) listeners.toList().forEach { it.onKeyExited(key) }
            }
            override fun onCancelled(error: DatabaseError) = fail(error)
        })
        // Delivered after the children that exist now, so it marks the end of the first load.
        reference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                ready = true
                listeners.toList().forEach { it.onGeoQueryReady() }
            }
            override fun onCancelled(error: DatabaseError) = fail(error)
        })
    }

    private var childListener: ChildEventListener? = null

    /** Stops the query: no listener hears of it again, and a listener added later starts it anew. */
    fun removeAllListeners() {
        listeners.clear()
        childListener?.let { geoFire.databaseReference.removeEventListener(it) }
        childListener = null
        inside.clear()
        ready = false
    }

    private fun update(snapshot: DataSnapshot) {
        val key = snapshot.key ?: return
        val location = GeoFire.getLocationValue(snapshot)
        val wasInside = inside.containsKey(key)
        val isInside = location != null && GeoFireUtils.getDistanceBetween(center, location) <= radius * 1000
        when {
            isInside && !wasInside -> {
                inside[key] = location!!
                listeners.toList().forEach { it.onKeyEntered(key, location) }
            }
            isInside && inside[key] != location -> {
                inside[key] = location!!
                listeners.toList().forEach { it.onKeyMoved(key, location) }
            }
            !isInside && wasInside -> {
                inside.remove(key)
                listeners.toList().forEach { it.onKeyExited(key) }
            }
        }
    }

    private fun fail(error: DatabaseError) {
        listeners.toList().forEach { it.onGeoQueryError(error) }
    }
}
