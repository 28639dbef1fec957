/*
 * Shared app helpers, compiled into one JVM class named WhisperUtils. They cover Korean
 * elapsed-time, remaining-time and date text, busy-state icons and popups, dialogs and toasts,
 * fragment transactions, bitmap and Uri conversions, device identification, and checks of text
 * against Firebase path rules and banned-word lists. Several helpers read thresholds and word
 * lists from AppConfigManager.instance at call time, so that configuration must be loaded first.
 * Two functions write to Firebase: localClick runs a Realtime Database transaction, and
 * registerDeviceInfo sets a Firestore document keyed by UUID. Dialog helpers show nothing when the
 * activity is null or finishing.
 */
@file:JvmName("WhisperUtils")

package com.dalvelor.whisper.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.google.firebase.firestore.FirebaseFirestore
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.model.DeviceInfo
import com.dalvelor.whisper.model.Inspection
import com.dalvelor.whisper.manager.AppConfigManager
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.billing.ChargeKeyFragment
import org.jetbrains.anko.alert
import org.jetbrains.anko.imageResource
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlin.math.max

const val LOCAL_HARD_GYMMER = "HARDGYMMER"
const val MOBION_PHOTO_NATIVE = "PHOTONATIVE"
const val MOBION_END_AD = "ENDAD"
const val MOBION_BANNER = "BANNER"
const val NICKNAME_DISABLED = "바르고 고운말 깨끗한 채팅"

/**
 * Builds a pattern such as "%.2f" from x and formats with the default locale, so 3.14159.format(2)
 * gives "3.14" or "3,14" depending on locale.
 */
fun Double.format(x: Int): String = java.lang.String.format("%.${x}f", this)

/**
 * Sorts messagecnt into three states using the config thresholds green and red. A count below
 * green is green, a count above red is red, and anything else, including a count equal to either
 * threshold, is yellow. With green=5 and red=20, 3 is green, 20 is yellow and 21 is red.
 */
fun ImageView.busy(context: Context?, messagecnt: Int) {
    // Only the tint depends on context; the tag, click listener and icon are still set when
    // context is null.
    if (context != null) {
        setColorFilter(
            ContextCompat.getColor(
                context,
                when {
                    messagecnt < AppConfigManager.instance.settings.userbusy.green -> R.color.busy_green
                    messagecnt > AppConfigManager.instance.settings.userbusy.red -> R.color.busy_red
                    else -> R.color.busy_yellow
                }
            ),
            PorterDuff.Mode.MULTIPLY
        )
    }
    // The same three-way choice appears in four blocks here, so a threshold rule changed in one
    // must be changed in all of them.
    tag = when {
        messagecnt < AppConfigManager.instance.settings.userbusy.green -> "속삭임 답변을 잘하는 상태입니다. 메시지를 보내보세요!"
        messagecnt > AppConfigManager.instance.settings.userbusy.red -> "속삭임이 많아, 매우 바쁜상태입니다. 답변이 늦어도 이해해주세요."
        else -> "지금은 다수의 속삭임으로 답변이 늦을수 있어요."
    }
    // Each click builds a new PopupWindow around a padded TextView. The thresholds are read again
    // at click time, while the tint and icon reflect the config at binding time.
    setOnClickListener {
        val popUpWindow = PopupWindow(context)
        val layout = TextView(context)
        layout.setPadding(5, 5, 5, 5)
        layout.textSize = 12f
        layout.text = when {
            messagecnt < AppConfigManager.instance.settings.userbusy.green -> "속삭임 답변을 잘하는 상태입니다. 메시지를 보내보세요!"
            messagecnt > AppConfigManager.instance.settings.userbusy.red -> "속삭임이 많아, 매우 바쁜상태입니다. 답변이 늦어도 이해해주세요."
            else -> "지금은 다수의 속삭임으로 답변이 늦을수 있어요."
        }
        popUpWindow.isOutsideTouchable = true
        popUpWindow.contentView = layout
        // The popup is anchored directly below the icon.
        popUpWindow.showAsDropDown(this)
    }
    imageResource = when {
        messagecnt < AppConfigManager.instance.settings.userbusy.green -> R.drawable.baseline_check_circle_24
        messagecnt > AppConfigManager.instance.settings.userbusy.red -> R.drawable.baseline_remove_circle_24
        else -> R.drawable.baseline_access_time_24
    }
}

/**
 * The required key count is 1 by default. If App.banUser has a created timestamp, keyCnt sets it:
 * 2 while that timestamp is still in the future and 1 once it has passed. A null chartKey counts
 * as 0. For example, a future ban timestamp with chartKey 1 returns false and offers the charge
 * dialog.
 */
fun haveKeyEnough(chartKey: Int?, activity: FragmentActivity?, paid: Int? = 0, keyCount: Int? = 1): Boolean {
    val requireKeyCount = App.banUser?.created?.keyCnt() ?: 1
    if ((chartKey ?: 0) < requireKeyCount) {
        if (activity != null && !activity.isFinishing) {
            // The penalty line is added only while the ban timestamp lies in the future; a null
            // timestamp falls to ?: true and adds nothing.
            activity.alert {
                message =
                    (if (App.banUser != null && App.banUser?.created != null && !(App.banUser?.created?.isTimePast() ?: true)) {
                        "패널티 적용으로 열쇠가 2개 소모됩니다.\n"
                    } else {
                        ""
                    }) + "열쇠가 부족합니다. 충전 페이지로 이동하시겠습니까?"

                // The positive button sends the user to the key charge screen; declining just
                // closes the dialog.
                positiveButton(android.R.string.yes) {
                    ChargeKeyFragment.moveToCharge(activity)
                }
            }?.run {
                show()
            }
        }
        // False is returned whether or not the dialog could be shown.
        return false
    } else {
        return true
    }
}

/**
 * Clicking the image shows a small padded TextView popup below it, with the text taken from st.
 */
fun ImageView.face(context: Context?, isMen: Boolean) {
    setOnClickListener {
        val layout = TextView(context)
        layout.setPadding(5, 5, 5, 5)
        layout.textSize = 12f
        val st = ""
        layout.text = st

        val popUpWindow = PopupWindow(context)
        popUpWindow.isOutsideTouchable = true
        popUpWindow.contentView = layout
        popUpWindow.showAsDropDown(this)
    }
}

/**
 * Null and false both map to GONE; only true yields VISIBLE.
 */
fun visibleGone(show: Boolean?) = if (show == true) View.VISIBLE else View.GONE

/**
 * Like visibleGone, but INVISIBLE keeps the view's layout space.
 */
fun visibleInvisible(show: Boolean?) = if (show == true) View.VISIBLE else View.INVISIBLE

/**
 * Gives whole seconds since the date; a date in the future yields a negative count.
 */
fun Date.timePast(): String {
    val diff = (Date().time - this.time) / 1000
    return "${diff}초전 "
}

/**
 * Buckets elapsed milliseconds into labels. Under 30 s gives a fixed phrase, under 1 min gives
 * seconds, under 1 h gives minutes, and 24 h or more gives month and day. The remaining range
 * falls to else and gives hours, so 5,400,000 ms (90 minutes) shows 1 hour. A future time has a
 * negative diff and takes the first branch.
 */
fun timePast(time: Long): String {
    val diff = System.currentTimeMillis() - time
    return if (diff < 30000) {
        "조금 전"
    } else {
        when {
            diff < 60000 -> "${(diff / 1000).toInt()}초 전"
            diff < 3600000 -> "${(diff / 1000 / 60).toInt()}분 전"
            // Calendar uses the default time zone, and MONTH is zero-based, hence the +1.
            diff >= 86400000 -> Calendar.getInstance().run {
                timeInMillis = time
                "${get(Calendar.MONTH) + 1}월 ${get(Calendar.DAY_OF_MONTH)}일"
            }
            else -> "${(diff / 1000 / 60 / 60).toInt()}시간 전"
        }
    }
}

fun Timestamp.timePast(): String = timePast(toDate().time)

/**
 * Labels last activity: under 15 minutes (900,000 ms) shows the online label, under an hour a
 * fixed phrase, under a day whole hours (7,200,000 ms gives 2), and anything older a fixed label.
 */
fun timePastForUser(time: Long): String {
    val diff = System.currentTimeMillis() - time
    return when {
        diff < 900000 -> "접속중"
        diff < 3600000 -> "방금전"
        diff < 86400000 -> "${(diff / 1000 / 60 / 60).toInt()}시간 전"
        else -> "하루이상"
    }
}

// 날짜별 로컬 클릭 수를 트랜잭션으로 1씩 올린다.
fun String.localClick() {
    // Builds a yyyyMMdd key with zero padding, so month 3 and day 5 become "03" and "05".
    val yyyymmdd = Calendar.getInstance().run {
        get(Calendar.YEAR).toString() +
                String.format("%02d", get(Calendar.MONTH) + 1) +
                String.format("%02d", get(Calendar.DAY_OF_MONTH))
    }
    // Each receiver string gets one counter node per day under ROOT/LOCAL/android, so the string
    // must be usable as a Firebase path segment.
    val mRef =
        FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/LOCAL/android/$this/$yyyymmdd")
    // A transaction keeps concurrent increments from different devices from overwriting each
    // other; Firebase may rerun doTransaction with the current server value.
    mRef.runTransaction(object : Transaction.Handler {
        override fun doTransaction(mutableData: MutableData): Transaction.Result {
            var value = mutableData.value
            // An absent node (null) or any non-Long value starts at 1; an existing Long is
            // incremented.
            if (value is Long) value += 1 else value = 1
            mutableData.value = value
            return Transaction.success(mutableData)
        }

        // The completion result is ignored, so a failed increment is not reported.
        override fun onComplete(databaseError: DatabaseError?, b: Boolean, dataSnapshot: DataSnapshot?) {}
    })
}

/**
 * Indexes the configured area list and returns a fixed error label when position is past its end.
 */
fun getArea(position: Int): String =
    if (position < AppConfigManager.instance.areaList.size) AppConfigManager.instance.areaList[position] else "오류"

/**
 * Returns an empty string without a context. On API 26 and above it returns ANDROID_ID as is.
 * Older versions build a UUID whose high bits are ANDROID_ID's hash and whose low bits combine the
 * telephony device id hash, shifted left 32 bits, with the SIM serial hash.
 */
@SuppressLint("HardwareIds", "MissingPermission")
fun getDeviceId(context: Context?): String {
    val cr = context?.contentResolver ?: return ""
    val androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return androidId

    val tmPhone =
        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return androidId

    // Kotlin's toString() on a null value gives "null", so a missing device id or serial still
    // hashes.
    return UUID(
        androidId.hashCode().toLong(),
        (tmPhone.deviceId.toString().hashCode().toLong() shl 32 or tmPhone.simSerialNumber.toString().hashCode()
            .toLong())
    ).toString()
}

/**
 * Collects build, package and telephony details into a DeviceInfo and overwrites the Firestore
 * document named myUUID in the ROOT-DeviceInfo collection. The write is started without awaiting
 * its result.
 */
fun Context.registerDeviceInfo(myUUID: String, nickName: String) {
    val deviceInfo = try {
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val packageInfo = packageManager?.getPackageInfo(packageName, 0)
        // longVersionCode exists from API 28; toInt keeps only its lower 32 bits.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo?.longVersionCode?.toInt()
        } else {
            packageInfo?.versionCode
        }
        DeviceInfo(
            Build.MODEL,
            Build.PRODUCT,
            Build.MANUFACTURER,
            hardware = Build.HARDWARE,
            fingerprint = Build.FINGERPRINT,
            uuid = myUUID,
            nickname = nickName,
            brand = Build.BRAND,
            versionCode = versionCode,
            versionName = packageInfo?.versionName,
            networkOperator = telephonyManager?.networkOperatorName ?: "",
            deviceId = getDeviceId(this),
            authUid = FirebaseAuth.getInstance().currentUser?.uid
        )
    } catch (e: Exception) {
        e.printStackTrace()
        // Any exception while collecting yields null, which skips the write entirely.
        null
    }
    if (deviceInfo != null) {
        FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-DeviceInfo")
            .document(myUUID)
            .set(deviceInfo)
    }
}

/**
 * Treats the receiver as a birth year and maps the year difference to a decade bucket: 29 gives
 * 20. Differences of 50 or more, or negative ones, give 50.
 */
fun Int.toAge(): Int = Calendar.getInstance()[Calendar.YEAR].minus(this).let {
    when (it) {
        in 0..19 -> 10
        in 20..29 -> 20
        in 30..39 -> 30
        in 40..49 -> 40
        else -> 50
    }
}

/**
 * Masks every non-space character with "*" and keeps the length and word gaps, so "ab cd" becomes
 * "** **".
 */
fun String.hide() = this.map {
    when (it) {
        ' ' -> " "
        else -> "*"
    }
}.joinToString(separator = "")

/**
 * The first four characters are read as the birth year; a shorter or non-numeric string throws.
 */
fun String.getBirthFromKcpAuth(): Int = substring(0, 4).toInt()

/**
 * Only "02" and "04" map to 1; every other code maps to 0.
 */
fun String.getGenderFromKcpAuth(): Int = when (this) {
    "02", "04" -> 1
    else -> 0
}

/**
 * Converting to Long before multiplying avoids Int overflow: 30 days is 2,592,000,000 ms, above
 * Int's maximum.
 */
fun Int.dayToMilli(): Long {
    return this.toLong() * 24 * 60 * 60 * 1000
}

/**
 * Returns true for a null or empty uuid even when no dialog can be shown. The dialog cannot be
 * cancelled, and its only button finishes the activity.
 */
fun emptyUUID(uuid: String?, activity: Activity?): Boolean {
    if (uuid.isNullOrEmpty()) {
        if (activity != null && !activity.isFinishing) {
            activity.alert {
                message = "데이터가 잘못되었습니다.앱을 재실행해주세요"
                neutralPressed("종료") {
                    activity.finish()
                }
                isCancelable = false
            }?.run {
                show()
            }
        }
        return true
    }
    return false
}

/**
 * Negative input shows the expired label. Otherwise 3,725,000 ms becomes 1 hour 2 minutes 5
 * seconds (3725 s: 3725/3600=1, 62%60=2, 3725%60=5).
 */
fun remainTime(remain: Long): String {
    return if (remain < 0) "시간 만료" else "${remain / 1000 / 60 / 60}시간 ${remain / 1000 / 60 % 60}분 ${remain / 1000 % 60}초 남음"
}

/**
 * Days since registration use integer division of elapsed ms, and max clamps them to at least 3.
 * With remain 2, count 3 and registration one day ago: (2-1)*3 + (3-max(1,3)) = 3.
 */
fun remainDays(remain: Int, requireFreeCount: Int = 3, registerd: Long = 0): Int {
    val registedDays = (System.currentTimeMillis() - registerd) / 60 / 60 / 1000 / 24
    return (remain - 1) * requireFreeCount + (requireFreeCount - max(registedDays.toInt(), 3))
}

/**
 * Like remainTime but without seconds, and negative values are not special-cased.
 */
fun remainHour(remain: Long): String {
    return "${remain / 1000 / 60 / 60}시간 ${remain / 1000 / 60 % 60}분"
}

/**
 * Truncates to whole minutes, so 119,999 ms shows 1.
 */
fun remainMinute(remain: Long): String {
    return "${(remain / 60000).toInt()}분"
}

/**
 * The function returns true only once more than 24 hours (86,400,000 ms) have passed since
 * startDate; exactly 24 hours returns false. Before then it can show a notice. For example, a
 * start 20 hours ago leaves 14,400,000 ms, so the dialog shows 4 hours 0 minutes and false is
 * returned.
 */
fun isPast24Hours(startDate: Long, context: Context? = null, isShowNotice: Boolean = true): Boolean {
    val currentDate = System.currentTimeMillis()

    val past = currentDate - startDate
    val notPossible = 24 * 60 * 60 * 1000 - past < 0
    if (!notPossible && isShowNotice && context != null) {
        context.alert {
            message = "최초가입 후 24시간 후에 작성이 가능합니다. ${remainHour(24 * 60 * 60 * 1000 - past)} 남았습니다."
            positiveButton(android.R.string.ok) {
            }
        }?.run {
            show()
        }
    }
    return notPossible
}

/**
 * True when this calendar is at least days×24 hours after otherDate; the 1000L literal keeps the
 * arithmetic in Long.
 */
fun Calendar.pastDays(otherDate: Calendar, days: Int = 1): Boolean {
    return (this.timeInMillis - otherDate.timeInMillis) >= (1000L * 60 * 60 * 24 * days)
}

/**
 * betweenTimeMillis is multiplied by 3,600,000, so it counts hours: 2 means strictly more than
 * 7,200,000 ms since startDate.
 */
fun pastHours(startDate: Long, betweenTimeMillis: Int = 1): Boolean {
    return (System.currentTimeMillis() - startDate) > betweenTimeMillis * 60 * 60 * 1000
}

/**
 * Same strict comparison as the overload above, measured between two given instants instead of
 * from now.
 */
fun pastHours(startDate: Long, endDate: Long, betweenTimeMillis: Int = 1): Boolean {
    return (endDate - startDate) > betweenTimeMillis * 60 * 60 * 1000
}

/**
 * Exact, case-sensitive match.
 */
fun String.prod(): Boolean = this == "prod"

/**
 * Accepts 2 to 20 UTF-16 characters inclusive, and shows a toast on failure only when a context is
 * given.
 */
fun String.commentLength(context: Context?): Boolean = this.length.let {
    (2 <= it && 20 >= it).also { result ->
        if (!result) {
            if (context != null) {
                Toast.makeText(
                    context,
                    "코멘트는 2글자 이상 20글자 이하로 입력하세요",
                    Toast.LENGTH_SHORT
                ).run {
                    show()
                }
            }
        }
    }
}

/**
 * Same pattern as commentLength with a 2 to 12 range and the message taken from a string resource.
 */
fun String.nickNameLength(context: Context?): Boolean = this.length.let {
    (2 <= it && 12 >= it).also { result ->
        if (!result) {
            if (context != null) {
                Toast.makeText(
                    context,
                    R.string.nickname_length_from_2_to_12,
                    Toast.LENGTH_SHORT
                ).run {
                    show()
                }
            }
        }
    }
}

/**
 * Accepts a year difference of 20 through 50 inclusive.
 */
fun Int.checkAge() = Calendar.getInstance()[Calendar.YEAR].minus(this).let { age ->
    age > 19 && age < 51
}

/**
 * Wraps the path as a file Uri without checking that the file exists.
 */
fun String.toUri(): Uri = Uri.fromFile(File(this))

/**
 * Inserts the bitmap into the shared MediaStore images with the title "Title", so each call adds a
 * new gallery entry. It returns the parsed content Uri, or null when the insert fails or gives a
 * blank result.
 */
fun Bitmap?.toUri(context: Context?): Uri? {
    if (this == null) return null
    var bitmapPath: String? = null
    try {
        val tempUri = ByteArrayOutputStream().apply {
            compress(
                Bitmap.CompressFormat.JPEG,
                100,
                this
            )
        }.run {
            // A null context passes a null resolver; the resulting exception is caught and the
            // function returns null.
            MediaStore.Images.Media.insertImage(context?.contentResolver, this@toUri, "Title", null)
        }
        bitmapPath = tempUri
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return if (bitmapPath != null && bitmapPath.isNotBlank()) {
        Uri.parse(bitmapPath)
    } else null
}

/**
 * Null only for a null Uri; if decoding fails, nothing is written to the stream and an empty array
 * comes back.
 */
fun Uri?.toByteArray(context: Context?): ByteArray? {
    if (this == null) return null
    return ByteArrayOutputStream().apply {
        this@toByteArray.toBitmap(context)?.compress(Bitmap.CompressFormat.JPEG, 100, this)
    }.toByteArray()
}

/**
 * Null input gives null, and undecodable bytes also give null from BitmapFactory.
 */
fun ByteArray?.toBitmap(): Bitmap? = this?.let { BitmapFactory.decodeByteArray(this, 0, this.size) }

fun String.toBitmap(): Bitmap? = BitmapFactory.decodeFile(this)

/**
 * Any exception, such as a null Uri, null resolver or unreadable image, is logged and turned into
 * null.
 */
fun Uri?.toBitmap(context: Context?): Bitmap? = let {
    try {
        MediaStore.Images.Media.getBitmap(
            context?.contentResolver,
            this
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Does nothing without a context; otherwise it puts the text on the clipboard under the label
 * "UUID" and confirms with a toast.
 */
fun copyClipboard(uuid: String?, context: Context?) {
    context?.let { c ->
        val clipboardManager = ClipData.newPlainText("UUID", uuid)
        (c.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).apply {
            setPrimaryClip(clipboardManager)
            Toast.makeText(
                c,
                "복사되었습니다.",
                Toast.LENGTH_SHORT
            ).run {
                show()
            }
        }
    }
}

/**
 * When condition is true a fixed private label replaces the area lookup; toGenderString and
 * toBirthString follow the same pattern.
 */
fun Int.toAreaString(condition: Boolean = false) = if (condition) "비공개" else getArea(this)

/**
 * Only 1 gives the first label; 0 and every other value give the second.
 */
fun Int.toGenderString(condition: Boolean = false) = if (condition) "비공개" else when (this) {
    1 -> "여"
    else -> "남"
}

fun Int.toBirthString(condition: Boolean = false) = if (condition) "비공개" else "${this}년생"

fun String.toFile(): File = File(this)

/**
 * The AM/PM prefix comes from HOUR_OF_DAY while the number comes from HOUR, which is 0 at noon and
 * midnight, so 12:05 shows as PM 0:05.
 */
fun toChatTime(time: Long): String {
    val calendar = Calendar.getInstance().apply {
        timeInMillis = time
    }
    val amPm = if (calendar[Calendar.HOUR_OF_DAY] < 12) "오전" else "오후"
    return "$amPm ${calendar[Calendar.HOUR]}:${String.format("%02d", calendar[Calendar.MINUTE])}"
}

fun toSeperatorFormat(time: Long): String {
    val calendar = Calendar.getInstance().apply {
        timeInMillis = time
    }
    // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1 indexes this Sunday-first
    // list.
    val days = listOf("일", "월", "화", "수", "목", "금", "토")
    return "${calendar[Calendar.YEAR]}년 ${calendar[Calendar.MONTH] + 1}월 ${calendar[Calendar.DAY_OF_MONTH]}일 " +
            "${days[calendar[Calendar.DAY_OF_WEEK] - 1]}요일"
}

/**
 * Gives 2 while the timestamp is still in the future and 1 once it has passed; haveKeyEnough uses
 * it for the required key count.
 */
fun Timestamp.keyCnt(): Int = if (this.isTimePast()) 1 else 2

fun Timestamp.toddhhmm(): String = Calendar.getInstance().apply {
    time = this@toddhhmm.toDate()
}.toddhhmm()

/**
 * Uses the 24-hour field with two-digit padding, so 9:05 becomes "09" and "05".
 */
fun Calendar.toddhhmm(): String =
    "${get(Calendar.MONTH) + 1}월 ${get(Calendar.DAY_OF_MONTH)}일 ${timeFormat(get(Calendar.HOUR_OF_DAY))}시 ${timeFormat(
        get(
            Calendar.MINUTE
        )
    )}분"

fun toyyyyddhhmm(time: Long): String = Calendar.getInstance().apply {
    timeInMillis = time
}.toyyyyddhhmm()

fun Calendar.toyyyyddhhmm(): String =
    "${get(Calendar.YEAR)}년 ${get(Calendar.MONTH) + 1}월 ${get(Calendar.DAY_OF_MONTH)}일 " +
            "${timeFormat(get(Calendar.HOUR_OF_DAY))}시 ${timeFormat(get(Calendar.MINUTE))}분"

/**
 * True while less than a year has passed since the timestamp, because the timestamp plus one year
 * still lies in the future.
 */
fun Timestamp.isYearChanged(): Boolean = Calendar.getInstance().apply {
    time = this@isYearChanged.toDate()
    add(Calendar.YEAR, 1)
}.let {
    it.timeInMillis > System.currentTimeMillis()
}

/**
 * Strictly after: a timestamp equal to now is not past.
 */
fun Timestamp.isTimePast(): Boolean = System.currentTimeMillis() > toDate().time

/**
 * Pads to at least two digits: 7 becomes "07", and 123 stays "123".
 */
fun timeFormat(time: Int) = String.format("%02d", time)

/**
 * A null inspection does nothing. Otherwise a maintenance dialog that cannot be cancelled shows
 * the content and the end time, read as epoch milliseconds, and its button finishes the activity.
 */
fun Inspection?.show(activity: Activity?) {
    if (activity != null && !activity.isFinishing) {
        this?.let {
            val date = Calendar.getInstance().apply {
                timeInMillis = end

            }
            activity.alert {
                title = "서비스 점검"
                message = "내용: ${content}\n시간 : ${date.toddhhmm()}까지\n\n감사합니다."
                isCancelable = false
                neutralPressed("확인") {
                    activity.finish()
                }
            }?.run {
                show()
            }
        }
    }
}

/**
 * With addToBackStack true the fragment is added on top with the given animations for both push
 * and pop, and the entry is named after the fragment's simple class name. With false it replaces
 * the container without animations. commitAllowingStateLoss lets this run after state is saved, at
 * the cost of losing the change on restore.
 */
fun FragmentManager.showFragmentInManager(
    fragment: Fragment,
    containerId: Int = R.id.containerFrameLayout,
    addToBackStack: Boolean = true,
    enter: Int = R.anim.enter_from_right,
    out: Int = R.anim.exit_to_right
) {
    val transaction = beginTransaction()
    val name = fragment::class.simpleName
    when (addToBackStack) {
        true -> {
            transaction.setCustomAnimations(enter, out, enter, out).apply {
                add(containerId, fragment, name)
                addToBackStack(name)
            }
        }
        false -> {
            transaction.replace(containerId, fragment, name)
        }
    }

    transaction.commitAllowingStateLoss()
}

/**
 * Same add-or-replace choice as showFragmentInManager, without animations.
 */
fun FragmentManager.showFragment(
    fragment: Fragment, containerId: Int = R.id.containerFrameLayout,
    addToBackStack: Boolean = true
) {
    val transaction = beginTransaction()
    val name = fragment::class.simpleName
    when (addToBackStack) {
        true -> {
            transaction.add(containerId, fragment, name).apply {
                addToBackStack(name)
            }
        }
        false -> {
            transaction.replace(containerId, fragment, name)
        }
    }

    transaction.commitAllowingStateLoss()
}

/**
 * Does nothing for a null activity. Animations are optional and apply to both add and replace.
 * commit() is used here, and it throws if called after the activity's state is saved.
 */
fun FragmentActivity?.t(
    containerId: Int = R.id.containerFrameLayout,
    fragment: Fragment,
    back: Boolean = true,
    isAnimate: Boolean = true
) {
    val transaction = this?.let {
        it.supportFragmentManager?.beginTransaction()
    }
    transaction?.run {
        val name = fragment::class.simpleName
        when {
            isAnimate -> {
                setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_right,
                    R.anim.enter_from_right,
                    R.anim.exit_to_right
                )
            }
        }

        when {
            back -> {
                add(containerId, fragment, name).apply {
                    addToBackStack(name)
                }
            }
            else -> {
                replace(containerId, fragment, name)
            }
        }

        commit()
    }
}

/**
 * Firebase 경로에 쓸 수 없는 공백과 . # $ [ ] 문자를 제거한다.
 */
fun String.trimAndReplaceFirebase(): String {
    // Only the whitespace step uses a regex; the other replacements are literal, so " a.b c "
    // becomes "abc". "/" is kept, so the result can still contain path separators.
    return this.trim()
        .replace("\\s".toRegex(), "")
        .replace(".", "")
        .replace("#", "")
        .replace("$", "")
        .replace("[", "")
        .replace("]", "")
}

// Firebase 경로로 쓸 수 없는 문자가 있으면 true
fun String.containsEmpty(
    activity: Activity? = null,
    action: String = "addListenerForSingle",
    isMsg: Boolean = true
): Boolean {
    // Logs every checked path before validation.
    Timber.d("[fb log] child : $this, action : $action")

    // Whitespace is stripped first, so spaces alone never make this true. "//" marks an empty
    // segment and a trailing "/" an empty last segment; an empty string returns false.
    val emptyString = this.trim().replace("\\s".toRegex(), "")
    val listStartEnd = emptyString.contains("//")
    val isEndSlash = emptyString.endsWith("/")
    if (emptyString.contains(".") ||
        emptyString.contains("#") ||
        emptyString.contains("$") ||
        emptyString.contains("[") ||
        emptyString.contains("]") ||
        listStartEnd ||
        isEndSlash
    ) {
        // The toast needs both an activity and isMsg; the return value does not depend on them.
        if (activity != null && isMsg) {
            Toast.makeText(
                activity,
                "데이터가 잘못되었습니다. 계속 문제가 생기면 앱을 재실행 주세요.",
                Toast.LENGTH_SHORT
            ).apply {
                show()
            }
        }
        return true
    }

    return false
}

fun Map<String, Any?>.containsEmpty(activity: Activity? = null): Boolean {
    // This block exists only to log each key and value.
    this.keys.let {
        it.map { std ->
            Timber.v("[fb log] map : $std = ${this[std]}")
        }
    }

    val newMap = mutableMapOf<String, Any?>()
    // Keys are stripped of whitespace; two keys that become equal collapse into one, and the later
    // value wins.
    this.forEach { (k, u) ->
        k.trim().replace("\\s".toRegex(), "").let { st ->
            newMap[st] = u
        }
    }

    newMap.keys.run {
        // True when any normalized key breaks the path rules or the map is empty, so both
        // mapOf("a.b" to 1) and an empty map return true.
        return if (any { k ->
                k.contains("//") ||
                        k.endsWith("/") ||
                        k.contains(".") ||
                        k.contains("#") ||
                        k.contains("$") ||
                        k.contains("[") ||
                        k.contains("]")
            } || isEmpty()) {
            if (activity != null) {
                Toast.makeText(
                    activity,
                    "데이터가 잘못되었습니다. 계속 문제가 생기면 앱을 재실행 주세요.",
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                }
            }
            true
        } else false
    }
}

/**
 * Compares calendar year, month and day in the default time zone, so 23:59 and 00:01 the next day
 * count as changed, while times nearly 24 hours apart on the same date do not.
 */
fun isDayChanged(startDate: Long, endDate: Long): Boolean {
    val startCal = Calendar.getInstance().apply {
        timeInMillis = startDate
    }

    val endCal = Calendar.getInstance().apply {
        timeInMillis = endDate
    }

    return !(startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR) && startCal.get(Calendar.MONTH) == endCal.get(
        Calendar.MONTH
    ) && startCal.get(Calendar.DAY_OF_MONTH) == endCal.get(Calendar.DAY_OF_MONTH))
}

fun Timestamp.isDayChanged(l: Long = System.currentTimeMillis()): Boolean = isDayChanged(toDate().time, l)

/**
 * Blank gives false. Otherwise it compares by year only: a difference of 19 or more passes. A
 * non-numeric prefix throws in getBirthFromKcpAuth.
 */
fun String.isAdult(): Boolean {
    return when {
        this.isBlank() -> false
        else -> Calendar.getInstance().run {
            get(Calendar.YEAR).minus(this@isAdult.getBirthFromKcpAuth()) > 18
        }
    }
}

/**
 * Case-sensitive substring match against every configured term; any single hit makes it true.
 */
fun String.isFiltered(): Boolean {
    var filtered = false
    AppConfigManager.instance.filtering.forEach {
        if (this.contains(it)) {
            filtered = true
        }
    }
    return filtered
}

/**
 * Every occurrence of each non-blank banned word is replaced with "***" in list order, so an
 * earlier replacement can break a later word's match. Blank words are skipped because replacing ""
 * would insert "***" between every character.
 */
fun String.replaceBannedMacro(database: AppDatabase): String {
    var str = this
    database.bannedMacroDao().getAllBannedMacro().forEach {
        if (!it.word.isBlank() && str.contains(it.word)) {
            str = str.replace(it.word, "***")
        }
    }
    return str
}

fun String.containBannedMacro(database: AppDatabase): Boolean {
    var contains = false
    val replaced = this.replaced()
    database.bannedMacroDao().getAllBannedMacro().forEach {
        // Checks both the normalized text and the raw text; the raw check still catches words
        // containing characters that replaced() removes.
        if (!it.word.isBlank() && (replaced.contains(it.word) || this.contains(it.word))) {
            contains = true
        }
    }
    return contains
}

/**
 * API 17 and above read the global AUTO_TIME setting, older versions the system one; a missing
 * setting defaults to 0 and counts as off.
 */
fun Context.isTimeAutomatic(): Boolean {
    return (if (Build.VERSION.SDK_INT >= 17) Settings.Global.getInt(
        contentResolver,
        Settings.Global.AUTO_TIME, 0
    ) else Settings.System.getInt(
        contentResolver,
        Settings.System.AUTO_TIME, 0
    )) == 1
}

/**
 * Without a context nothing is shown. The dialog has only a positive button, which runs again;
 * dismissing it does nothing.
 */
fun retryDialog(context: Context?, titleString: String, messageString: String, again: () -> Unit) {
    context?.alert {
        title = titleString
        message = messageString
        positiveButton(android.R.string.yes) {
            again()
        }
    }?.run {
        show()
    }
}

fun retryDialog(context: Context?, again: () -> Unit) {
    retryDialog(
        context,
        "네트워크 오류",
        "다시 시도하시겠습니까?(계속해서 오류 발생 시 서비스를 재실행 해주세요)",
        again
    )
}

/**
 * 공백 제거, 치환 단어와 특수문자 변환 후 영문/숫자/공백만 남겨 소문자로 만든다.
 */
fun String.replaced(): String {
    // All whitespace goes first, so spaces reach the final filter only if a replacement below
    // inserts them.
    var str = Regex("\\s").replace(this, "")
    // Replacements run in list order, each on the result of the previous one.
    AppConfigManager.instance.replaceWord.forEach { banned ->
        str = str.replace(banned.from, banned.to)
    }
    val specialCharacterList = AppConfigManager.instance.specialCharacterList
    // sortBy reorders that list object in place by ascending priority; the loop then walks the
    // config's list, so replacements run in priority order when both refer to the same list.
    specialCharacterList.sortBy { it.priority }
    AppConfigManager.instance.specialCharacterList.forEach { lu ->
        lu.special.forEach {
            str = str.replace(it, lu.replace)
        }
    }
    // Keeps only ASCII letters, digits and spaces and lowercases in the default locale, so "Ab-1!"
    // becomes "ab1" and any Hangul not replaced earlier is removed.
    return Regex("[^A-Za-z0-9 ]").replace(str, "").toLowerCase()
}
