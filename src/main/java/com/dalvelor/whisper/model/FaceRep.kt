/*
 * Holds counters, totals, averages, age buckets and profile fields, mapped to Firestore documents
 * and passed between Android components as a Parcel. Every property has a default, so Firestore
 * can build it with no arguments. marked and uuid are excluded from Firestore but still travel in
 * the Parcel. Writing and reading the Parcel must visit fields in one exact order, since a Parcel
 * carries no field names.
 */
package com.dalvelor.whisper.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import java.util.Date

data class FaceRep(var created: Timestamp = Timestamp(Date(0L)), var authStatus: Int = 0, var failMessage: String = "",
                   var markCnt: Int = 0, var markTotal: Int = 0, var markAve: Double = 0.0, var mark1: Int = 0,
                   var mark2: Int = 0, var mark3: Int = 0, var mark4: Int = 0, var mark5: Int = 0,
                   var maleCnt: Int = 0, var maleTotal: Int = 0, var maleAve: Double = 0.0, var femaleCnt: Int = 0,
                   var femaleTotal: Int = 0, var femaleAve: Double = 0.0,
                   var age10: Int = 0, var age20: Int = 0, var age30: Int = 0, var age40: Int = 0, var age50: Int = 0,
                   @get:Exclude @set:Exclude var marked: Int = 0, @get:Exclude @set:Exclude var uuid: String = "",
                   var nickName: String = "", var gender: Int = 0, var genderHidden: Boolean = false) : Parcelable {
    /**
     * Rebuilds an instance by reading values in the same sequence writeToParcel writes them. A
     * null Timestamp falls back to the epoch, null strings fall back to empty, and the final byte
     * counts as true for any nonzero value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Timestamp::class.java.classLoader) ?: Timestamp(Date(0L)),
        parcel.readInt(),
        parcel.readString() ?: "",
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
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    /**
     * Writes every property in constructor order, including the Firestore-excluded marked and
     * uuid. Adding or reordering a field means changing both places, or later values are read into
     * the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(created, flags)
        parcel.writeInt(authStatus)
        parcel.writeString(failMessage)
        parcel.writeInt(markCnt)
        parcel.writeInt(markTotal)
        parcel.writeDouble(markAve)
        parcel.writeInt(mark1)
        parcel.writeInt(mark2)
        parcel.writeInt(mark3)
        parcel.writeInt(mark4)
        parcel.writeInt(mark5)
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
        parcel.writeInt(marked)
        parcel.writeString(uuid)
        parcel.writeString(nickName)
        parcel.writeInt(gender)
        // The Boolean is stored as a single byte, 1 or 0.
        parcel.writeByte(if (genderHidden) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR so the Android framework finds it when unparceling. newArray returns a
     * null-filled array for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<FaceRep> {
        override fun createFromParcel(parcel: Parcel): FaceRep {
            return FaceRep(parcel)
        }

        override fun newArray(size: Int): Array<FaceRep?> {
            return arrayOfNulls(size)
        }
    }
}
