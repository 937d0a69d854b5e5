// Stand-in for com.google.firebase.Timestamp: seconds and nanoseconds since the epoch, Parcelable and Comparable.
package com.google.firebase

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class Timestamp(val seconds: Long, val nanoseconds: Int) : Comparable<Timestamp>, Parcelable {
    init {
        // Only nanoseconds are checked; the real Timestamp also rejects seconds outside years 1 to
        // 9999.
        require(nanoseconds in 0..999_999_999) { "Timestamp nanoseconds out of range: $nanoseconds" }
    }

    constructor(date: Date) : this(Math.floorDiv(date.time, 1000L), (Math.floorMod(date.time, 1000L) * 1_000_000).toInt())

    fun toDate() = Date(seconds * 1000 + nanoseconds / 1_000_000)
    override fun compareTo(other: Timestamp) = if (seconds != other.seconds) seconds.compareTo(other.seconds) else nanoseconds.compareTo(other.nanoseconds)
    override fun equals(other: Any?) = other is Timestamp && compareTo(other) == 0
    override fun hashCode() = (seconds * 37 + nanoseconds).hashCode()
    override fun toString() = "Timestamp(seconds=$seconds, nanoseconds=$nanoseconds)"
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeLong(seconds); dest.writeInt(nanoseconds) }

    companion object {
        @JvmStatic fun now() = Timestamp(Date())
        @JvmField val CREATOR = object : Parcelable.Creator<Timestamp> {
            override fun createFromParcel(source: Parcel) = Timestamp(source.readLong(), source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<Timestamp>(size)
        }
    }
}
