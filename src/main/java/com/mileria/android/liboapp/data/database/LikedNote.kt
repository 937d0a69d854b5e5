/*
 * Room row storing a note's like and dislike flags, keyed by the note's document id.
 */
package com.mileria.android.liboapp.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "liked_notes")
data class LikedNote(
    @PrimaryKey(autoGenerate = false)
    val noteDocumentID: String,
    val isLiked: Boolean,
    val isDisliked: Boolean
)
