/*
 * FaceRating holds one rating record: timestamps, status, mark counts and averages, gender and
 * age-bucket tallies, and post-like content and reply settings. It is mapped to Firestore
 * documents and passed between Android components as a Parcelable. The Parcel constructor reads
 * values in exactly the order writeToParcel writes them. The CREATOR companion routes unparceling
 * back to that constructor.
 */
package com.dalvelor.whisper.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import java.util.Date

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; created and
 * updated default to the epoch-zero Timestamp rather than null.
 */
data class FaceRating(
    var created : Timestamp = Timestamp(Date(0L)),
    var updated : Timestamp = Timestamp(Date(0L)),
    var authStatus : Int = 0,
    var failMessage : String = "",
    var talkCnt: Int = 0,
    var markCnt: Int = 0,
    var markTotal: Int = 0,
    var markAve: Double = 0.0,
    var mark1: Int = 0,
    var mark2: Int = 0,
    var mark3: Int = 0,
    var mark4: Int = 0,
    var mark5: Int = 0,
    var uuid: String = "",
    var writerUUID: String = "",
    var nickName: String = "",
    var gender: Int = 0,
    var maleCnt: Int = 0,
    var maleTotal: Int = 0,
    var maleAve: Double = 0.0,
    var femaleCnt: Int = 0,
    var femaleTotal: Int = 0,
    var femaleAve: Double = 0.0,
    var age10: Int = 0,
    var age20: Int = 0,
    var age30: Int = 0,
    var age40: Int = 0,
    var age50: Int = 0,
    @get:Exclude @set:Exclude
    var marked: Int = 0,
    var colorIndex: Int = 0,
    var content: String = "",
    var type: String = "",
    var viewCnt : Int = 0,
    var tagWord : String = "",
    var replyCnt : Int = 0,
    var cleanReplyEnabled : Boolean? = false,
    var noReply : Boolean? = false
) : Parcelable {
    /**
     * Reads each value in the same sequence writeToParcel uses; if one read is added, dropped or
     * reordered without matching the writer, every later field gets the wrong bytes. Null strings
     * become "", a null Timestamp becomes epoch zero, and the two Boolean? fields keep null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Timestamp::class.java.classLoader) ?: Timestamp(Date(0L)),
        parcel.readParcelable(Timestamp::class.java.classLoader) ?: Timestamp(Date(0L)),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    ) {
    }

    /**
     * Write order is the wire format and must mirror the Parcel constructor field for field,
     * including matching writeDouble with readDouble.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(created, flags)
        parcel.writeParcelable(updated, flags)
        parcel.writeInt(authStatus)
        parcel.writeString(failMessage)
        parcel.writeInt(talkCnt)
        parcel.writeInt(markCnt)
        parcel.writeInt(markTotal)
        parcel.writeDouble(markAve)
        parcel.writeInt(mark1)
        parcel.writeInt(mark2)
        parcel.writeInt(mark3)
        parcel.writeInt(mark4)
        parcel.writeInt(mark5)
        parcel.writeString(uuid)
        parcel.writeString(writerUUID)
        parcel.writeString(nickName)
        parcel.writeInt(gender)
        parcel.writeInt(maleCnt)
        parcel.writeInt(maleTotal)
        parcel.writeDouble(maleAve)
        parcel.writeInt(femaleCnt)
        parcel.writeInt(femaleTotal)
        parcel.writeDouble(femaleAve)
        parcel.writeInt(age10)
        parcel.writeInt(age20)
        parcel.writeInt(age30)
        parcel.writeInt(age40)
        parcel.writeInt(age50)
        // marked is excluded from Firestore mapping but still parceled, so its value survives
        // being handed to another screen.
        parcel.writeInt(marked)
        parcel.writeInt(colorIndex)
        parcel.writeString(content)
        parcel.writeString(type)
        parcel.writeInt(viewCnt)
        parcel.writeString(tagWord)
        parcel.writeInt(replyCnt)
        // writeValue tags the type, so a null Boolean is read back as null rather than collapsing
        // to false.
        parcel.writeValue(cleanReplyEnabled)
        parcel.writeValue(noReply)
    }

    /**
     * Zero means the parceled data carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static CREATOR field to rebuild the object; naming the companion CREATOR
     * provides it.
     */
    companion object CREATOR : Parcelable.Creator<FaceRating> {
        override fun createFromParcel(parcel: Parcel): FaceRating {
            return FaceRating(parcel)
        }

        override fun newArray(size: Int): Array<FaceRating?> {
            // Elements start as null and are filled in by the Parcel machinery.
            return arrayOfNulls(size)
        }
    }
}
