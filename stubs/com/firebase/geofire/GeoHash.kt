// Stand-in for GeoFire (com.firebase.geofire), which no registry here serves (see README.md).
package com.firebase.geofire

/** The geohash of a point: base-32 characters that alternately halve the longitude and latitude ranges. */
class GeoHash @JvmOverloads constructor(location: GeoLocation, precision: Int = DEFAULT_PRECISION) {
    private val geoHash: String

    init {
        val hash = StringBuilder()
        val latitudeRange = doubleArrayOf(-90.0, 90.0)
        val longitudeRange = doubleArrayOf(-180.0, 180.0)
        var even = true
        // The precision is not checked here, so zero or less gives an empty hash; GeoFire's
        // GeoHash throws IllegalArgumentException for a precision below one or above its maximum.
        for (i in 0 until precision) {
            var value = 0
            for (j in 0 until BITS_PER_CHAR) {
                val range = if (even) longitudeRange else latitudeRange
                val coordinate = if (even) location.longitude else location.latitude
                val mid = (range[0] + range[1]) / 2
                value = value shl 1
                if (coordinate > mid) {
                    value = value or 1
                    range[0] = mid
                } else {
                    range[1] = mid
                }
                even = !even
            }
            hash.append(BASE32[value])
        }
        geoHash = hash.toString()
    }

    fun getGeoHashString(): String = geoHash

    override fun equals(other: Any?): Boolean = other is GeoHash && other.geoHash == geoHash

    override fun hashCode(): Int = geoHash.hashCode()

    override fun toString(): String = "GeoHash{geoHash='$geoHash'}"

    companion object {
        const val DEFAULT_PRECISION = 10
        private const val BITS_PER_CHAR = 5
        private const val BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz"
    }
}
