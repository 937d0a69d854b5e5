/*
 * Room access to the bookmarks table: the read queries return observable LiveData, and the writes
 * suspend.
 */
package com.mileria.android.liboapp.data.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface BookmarkedNotesDao {

    /**
     * Sorted by seconds only, so rows within the same second have no fixed order; the LiveData
     * re-emits on every table change.
     */
    @Query("SELECT * FROM bookmarks ORDER BY timestampSeconds DESC")
    fun readAllData(): LiveData<List<BookmarkedNote>>

    /**
     * With REPLACE, bookmarking an id that is already stored overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addNote(bookmarkedNote: BookmarkedNote)

    /**
     * Matches by primary key, so only the id of the argument matters.
     */
    @Delete
    suspend fun deleteNote(bookmarkedNote: BookmarkedNote)

    /**
     * Always yields true or false and updates as bookmarks are added or removed.
     */
    @Query("SELECT EXISTS (SELECT 1 FROM bookmarks WHERE id = :id)")
    fun exists(id: String): LiveData<Boolean>

    @Query("DELETE FROM bookmarks WHERE id = :id")
    suspend fun deleteNoteUsingId(id: String)

    @Query("DELETE FROM bookmarks")
    suspend fun deleteAllBookmarks()

    @Update
    suspend fun updateNote(bookmarkedNote: BookmarkedNote)
}
