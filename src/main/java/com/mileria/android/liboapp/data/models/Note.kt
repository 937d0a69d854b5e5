/*
 * Models a note record that Firestore can map without its id, and lets the same object travel
 * through Android Parcels. writeToParcel flattens every field into a fixed sequence. The nested
 * Creator rebuilds a Note by reading that sequence back in the same order, so the two methods must
 * always change together. The CREATOR companion field is what Android's Parcel machinery looks up
 * to reach that Creator.
 */
package com.mileria.android.liboapp.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import java.util.LinkedHashMap

data class Note(
    @field:Exclude @get:Exclude val id: String,
    val title: String,
    val description: String,
    val username: String,
    val uploadBy: String,
    val profilePic: String,
    val shareWith: String,
    val comments: Long,
    var likes: Long,
    var dislikes: Long,
    val vxld_ratio: Double,
    val views: Long,
    val timestamp: Timestamp,
    val attachmentsSize: Long,
    val attachments: List<Map<String, String>>,
    val pins: List<String>,
    val review: String,
    val thumbUrl: String?,
    val thumbUnsplashUserUrl: String?,
    val thumbUnsplashUserName: String?,
    val notificationLikeId: String?,
    val notificationCommentId: String?
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents() = 0

    /**
     * The write order here is the wire format: createFromParcel must read each field at the same
     * position, or every later value shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(username)
        parcel.writeString(uploadBy)
        parcel.writeString(profilePic)
        parcel.writeString(shareWith)
        parcel.writeLong(comments)
        parcel.writeLong(likes)
        parcel.writeLong(dislikes)
        parcel.writeDouble(vxld_ratio)
        parcel.writeLong(views)
        // Timestamp is split into seconds and then nanoseconds, and the reader rebuilds it through
        // Timestamp.CREATOR, which must consume this same long-then-int pair.
        parcel.writeLong(timestamp.seconds)
        parcel.writeInt(timestamp.nanoseconds)
        parcel.writeLong(attachmentsSize)
        // Attachments are length-prefixed twice: first the list size, then each map's entry count
        // before its strings; for example, one map with two entries writes 1, then 2, then four
        // strings.
        parcel.writeInt(attachments.size)
        attachments.forEach {
            parcel.writeInt(it.size)
            it.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
        // writeStringList stores its own count, which createStringArrayList reads back.
        parcel.writeStringList(pins)
        parcel.writeString(review)
        // The last five fields are nullable; writeString accepts null, and the reader keeps these
        // values without !!.
        parcel.writeString(thumbUrl)
        parcel.writeString(thumbUnsplashUserUrl)
        parcel.writeString(thumbUnsplashUserName)
        parcel.writeString(notificationLikeId)
        parcel.writeString(notificationCommentId)
    }

    class Creator : Parcelable.Creator<Note> {
        override fun createFromParcel(parcel: Parcel) = Note(
            id = parcel.readString()!!,
            title = parcel.readString()!!,
            description = parcel.readString()!!,
            username = parcel.readString()!!,
            uploadBy = parcel.readString()!!,
            profilePic = parcel.readString()!!,
            shareWith = parcel.readString()!!,
            comments = parcel.readLong(),
            likes = parcel.readLong(),
            dislikes = parcel.readLong(),
            vxld_ratio = parcel.readDouble(),
            views = parcel.readLong(),
            timestamp = Timestamp.CREATOR.createFromParcel(parcel),
            attachmentsSize = parcel.readLong(),
            attachments = List(parcel.readInt()) {
                // entryCount presizes the map, and LinkedHashMap keeps entries in the order they were
                // written.
                val entryCount = parcel.readInt()
                // Map entries are stored as they were read, without null checks
                @Suppress("UNCHECKED_CAST")
                (LinkedHashMap<String?, String?>(entryCount).apply {
                    // The key is read before the value, mirroring the pair order in writeToParcel.
                    repeat(entryCount) { put(parcel.readString(), parcel.readString()) }
                } as Map<String, String>)
            },
            pins = parcel.createStringArrayList()!!,
            review = parcel.readString()!!,
            thumbUrl = parcel.readString(),
            thumbUnsplashUserUrl = parcel.readString(),
            thumbUnsplashUserName = parcel.readString(),
            notificationLikeId = parcel.readString(),
            notificationCommentId = parcel.readString()
        )

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int) = arrayOfNulls<Note>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Note> = Creator()
    }
}
