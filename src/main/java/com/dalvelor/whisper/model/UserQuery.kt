/*
 * Serializable bundle of five integer limits, each defaulting to zero when not supplied.
 */
package com.dalvelor.whisper.model

import java.io.Serializable

data class UserQuery(
    var maxfemalecnt : Int=0,
    var maxhiddencnt : Int =0,
    var maxmalecnt : Int =0,
    var maxmessagecnt : Int =0,
    var daylimit : Int=0
): Serializable
