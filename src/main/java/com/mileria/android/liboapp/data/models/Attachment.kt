package com.mileria.android.liboapp.data.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * A file picked for upload; fileSize is its size in bytes as text.
 */
data class Attachment(
    val uri: Uri?,
    val extension: String?,
    val fileName: String?,
    val fileSize: String?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The field order here must match createFromParcel exactly: uri, extension, fileName,
     * fileSize.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeString(extension)
        parcel.writeString(fileName)
        parcel.writeString(fileSize)
    }

    class Creator : Parcelable.Creator<Attachment> {
        override fun createFromParcel(parcel: Parcel) = Attachment(
            uri = parcel.readParcelable(Uri::class.java.classLoader),
            extension = parcel.readString(),
            fileName = parcel.readString(),
            fileSize = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<Attachment>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attachment> = Creator()
    }
}
