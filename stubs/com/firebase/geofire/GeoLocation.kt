// Stand-in for GeoFire (com.firebase.geofire), which no registry here serves (see README.md).
package com.firebase.geofire

/** A point on the earth, in degrees. */
class GeoLocation(@JvmField val latitude: Double, @JvmField val longitude: Double) {

    override fun equals(other: Any?): Boolean =
        other is GeoLocation && other.latitude == latitude && other.longitude == longitude

    override fun hashCode(): Int = 31 * latitude.hashCode() + longitude.hashCode()

    override fun toString(): String = "GeoLocation($latitude, $longitude)"
}
