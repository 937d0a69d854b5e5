package com.mileria.android.liboapp.data.models

import android.os.Parcel
import android.os.Parcelable

data class LiboUser(
    val uid: String? = null,
    val username: String = "",
    val email: String = "",
    val displayName: String = "",
    val bio: String? = null,
    val photoUrl: String = "",
    val fcmTkn: String? = null,
    val postsCount: Long = 0,
    val followersCount: Long = 0,
    val followingCount: Long = 0,
    val subscribed: Boolean = false
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order must match createFromParcel field for field, or values land in the wrong
     * properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(username)
        parcel.writeString(email)
        parcel.writeString(displayName)
        parcel.writeString(bio)
        parcel.writeString(photoUrl)
        parcel.writeString(fcmTkn)
        parcel.writeLong(postsCount)
        parcel.writeLong(followersCount)
        parcel.writeLong(followingCount)
        // The boolean is sent as 1 or 0 and read back as non-zero.
        parcel.writeInt(if (subscribed) 1 else 0)
    }

    class Creator : Parcelable.Creator<LiboUser> {
        override fun createFromParcel(parcel: Parcel) = LiboUser(
            uid = parcel.readString(),
            username = parcel.readString()!!,
            email = parcel.readString()!!,
            displayName = parcel.readString()!!,
            bio = parcel.readString(),
            photoUrl = parcel.readString()!!,
            fcmTkn = parcel.readString(),
            postsCount = parcel.readLong(),
            followersCount = parcel.readLong(),
            followingCount = parcel.readLong(),
            subscribed = parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<LiboUser>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiboUser> = Creator()
    }
}
