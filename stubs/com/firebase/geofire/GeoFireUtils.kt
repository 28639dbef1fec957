// Stand-in for GeoFire (com.firebase.geofire), which no registry here serves (see README.md).
package com.firebase.geofire

object GeoFireUtils {
    /** The earth's mean radius, halfway between its equatorial and polar radii, in metres. */
    private const val EARTH_MEAN_RADIUS = (6378137.0 + 6357852.3) / 2

    /** The great-circle (haversine) distance between two points, in metres. */
    @JvmStatic
    fun getDistanceBetween(a: GeoLocation, b: GeoLocation): Double {
        val latDelta = Math.toRadians(a.latitude - b.latitude)
        val lonDelta = Math.toRadians(a.longitude - b.longitude)
        val h = Math.sin(latDelta / 2) * Math.sin(latDelta / 2) +
                Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) *
                Math.sin(lonDelta / 2) * Math.sin(lonDelta / 2)
        return EARTH_MEAN_RADIUS * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h))
    }
}
