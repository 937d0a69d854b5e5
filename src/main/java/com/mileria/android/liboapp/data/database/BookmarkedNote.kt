/*
 * Room row for a bookmarked note in the bookmarks table, holding what is needed to show it
 * offline.
 */
package com.mileria.android.liboapp.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id comes from the caller, not Room, and the timestamp is split into seconds and nanoseconds.
 */
@Entity(tableName = "bookmarks")
data class BookmarkedNote(
    @PrimaryKey(autoGenerate = false)
    val id: String,
    val title: String,
    val description: String,
    val username: String,
    val uploadBy: String,
    val profilePic: String,
    val comments: Long,
    val likes: Long,
    val dislikes: Long,
    val views: Long,
    val timestampSeconds: Long,
    val timestampNanoSec: Int,
    val attachmentsSize: Long,
    val thumbUrl: String?
)
