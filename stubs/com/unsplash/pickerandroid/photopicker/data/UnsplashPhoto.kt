// Stand-in for the Unsplash picker's photo model: the urls, user and links fields the app reads.
package com.unsplash.pickerandroid.photopicker.data

import android.os.Parcel
import android.os.Parcelable

class UnsplashUrls(val small: String)

class UnsplashUser(val name: String?, val portfolio_url: String?)

class UnsplashLinks(val download_location: String?)

class UnsplashPhoto(val id: String, val urls: UnsplashUrls, val user: UnsplashUser, val links: UnsplashLinks) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        for (value in arrayOf(id, urls.small, user.name, user.portfolio_url, links.download_location))
            dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<UnsplashPhoto> {
        override fun createFromParcel(source: Parcel) = UnsplashPhoto(source.readString()!!,
            UnsplashUrls(source.readString()!!), UnsplashUser(source.readString(), source.readString()),
            UnsplashLinks(source.readString()))

        override fun newArray(size: Int) = arrayOfNulls<UnsplashPhoto>(size)
    }
}
