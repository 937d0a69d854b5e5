/*
 * Room entity for a locally saved draft, with a hand-written Parcelable so it can be passed in a
 * Bundle or Intent.
 */
package com.mileria.android.liboapp.data.database

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "drafts")
data class Draft(
    @PrimaryKey(autoGenerate = true)
    val dId: Long,
    val title: String,
    val description: String,
    val timestamp: Long
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel exactly, or fields are read
     * into the wrong places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(dId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeLong(timestamp)
    }

    class Creator : Parcelable.Creator<Draft> {
        /**
         * The !! holds because title and description are non-nullable, so they are never written
         * as null.
         */
        override fun createFromParcel(parcel: Parcel) = Draft(
            dId = parcel.readLong(),
            title = parcel.readString()!!,
            description = parcel.readString()!!,
            timestamp = parcel.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<Draft>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Draft> = Creator()
    }
}
