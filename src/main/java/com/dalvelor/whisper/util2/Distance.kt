package com.dalvelor.whisper.util2

import com.dalvelor.whisper.util.format

/**
 * Metres to kilometres, e.g. 1500.0 becomes 1.5.
 */
fun Double.mToKm(): Double = this / 1000.0

fun Double.kmFormat(): String =
    // Anything under 1 km shows as "1km 이내" (within 1 km).
    if (this < 1) "1km 이내" else format(2) + "km"
