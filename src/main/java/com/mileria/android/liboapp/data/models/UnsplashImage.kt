package com.mileria.android.liboapp.data.models

import android.os.Parcel
import android.os.Parcelable

/**
 * An image picked from Unsplash for a description, with its author credit and download location.
 */
data class UnsplashImage(
    val imageUrl: String,
    val unsplashUserUrl: String,
    val unsplashUsername: String,
    val downloadLocation: String?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The order must match createFromParcel: imageUrl, unsplashUserUrl, unsplashUsername,
     * downloadLocation.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(unsplashUserUrl)
        parcel.writeString(unsplashUsername)
        parcel.writeString(downloadLocation)
    }

    class Creator : Parcelable.Creator<UnsplashImage> {
        override fun createFromParcel(parcel: Parcel) = UnsplashImage(
            imageUrl = parcel.readString()!!,
            unsplashUserUrl = parcel.readString()!!,
            unsplashUsername = parcel.readString()!!,
            downloadLocation = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<UnsplashImage>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnsplashImage> = Creator()
    }
}
