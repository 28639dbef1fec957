package com.dalvelor.whisper.util.location

import android.app.Activity
import com.dalvelor.whisper.App
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.util.getArea
import com.dalvelor.whisper.util.toGenderString
import com.firebase.geofire.GeoFireUtils
import com.firebase.geofire.GeoLocation
import org.jetbrains.anko.alert
import java.util.Calendar

/**
 * Shows the account-suspension notice. Its confirm button finishes this activity.
 */
fun Activity.bannedExitPopup() {
    alert {
        message = "서비스 운영정책 및 약관 위반으로 사용이 중지되었습니다. 해당 계정의 데이터는 모두 삭제되며 재화는 환불되지 않습니다."
        isCancelable = false
        positiveButton("확인") {
            finish()
        }
    }.show()
}

fun UserPublic.userInfo(): String =
    // Joins nickname, area and gender with dots. A blocked nickname becomes "(비활성화)" (disabled)
    // and a hidden area becomes "비공개" (private). Gender hiding is left to toGenderString.
    (if (!nickNameBlocked) nickname else "(비활성화)") + "." + (if (areahidden) "비공개" else getArea(area)) + "." + gender.toGenderString(genderhidden)

/**
 * Returns null unless isLocated holds. That check guarantees a two-element list, so indexes 0
 * and 1 are in range.
 */
fun UserPublic.getGeoLocation(): GeoLocation? =
    if (isLocated()) GeoLocation(l!![0].toDouble(), l!![1].toDouble()) else null

/**
 * Null when either the signed-in user from App or this user lacks exactly two coordinates.
 * Unlike isLocated, a missing geohash or zero coordinates do not stop the calculation.
 */
fun UserPublic.getDistance(): Double? {
    val myLocation = App.userPublic?.l?.takeIf { it.size == 2 }?.let { GeoLocation(it[0].toDouble(), it[1].toDouble()) }
    val destLocation = l?.takeIf { it.size == 2 }?.let { GeoLocation(it[0].toDouble(), it[1].toDouble()) }
    return if (myLocation != null && destLocation != null) GeoFireUtils.getDistanceBetween(myLocation, destLocation) else null
}

/**
 * True only when both latitude and longitude are exactly 0.0.
 */
fun GeoLocation.isZero(): Boolean = latitude == 0.0 && longitude == 0.0

/**
 * Year followed by the zero-padded month in the default time zone, e.g. March 2021 becomes
 * "202103".
 */
fun Long.getPhotoPathFromDate(): String {
    val cal = Calendar.getInstance()
    cal.timeInMillis = this
    // Calendar months start at 0, hence the +1.
    return cal.get(Calendar.YEAR).toString() + String.format("%02d", cal.get(Calendar.MONTH) + 1)
}

/**
 * Located means a non-empty geohash g and exactly two coordinates, neither exactly 0.0. A point
 * on the equator or prime meridian therefore counts as not located.
 */
fun UserPublic.isLocated(): Boolean =
    !g.isNullOrEmpty() && l?.size == 2 && l?.get(0)?.toDouble() != 0.0 && l?.get(1)?.toDouble() != 0.0
