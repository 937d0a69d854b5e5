/*
 * Suspend Room access to liked_notes, keyed by the note document id.
 */
package com.mileria.android.liboapp.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LikedNotesDao {

    /**
     * REPLACE overwrites any flags already stored for the same note id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addNote(likedNote: LikedNote)

    /**
     * Returns null when the note has no stored row.
     */
    @Query("SELECT * FROM liked_notes WHERE noteDocumentID = :noteDocumentID")
    suspend fun getNote(noteDocumentID: String): LikedNote?

    @Update
    suspend fun updateNote(likedNote: LikedNote)

    /**
     * Deletes by primary key, ignoring the flag values in the argument.
     */
    @Delete
    suspend fun deleteNote(likedNote: LikedNote)
}
