/*
 * Room access to the drafts table; every call except updateDraft suspends.
 */
package com.mileria.android.liboapp.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DraftDao {
    /**
     * REPLACE overwrites a draft with the same dId, while a dId of 0 inserts a new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDraft(draft: Draft)

    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite returns.
     */
    @Query("SELECT * FROM drafts")
    suspend fun getAllDrafts(): List<Draft>

    @Delete
    suspend fun deleteDraft(draft: Draft)

    /**
     * This is not a suspend function, so it must be called off the main thread.
     */
    @Update
    fun updateDraft(draft: Draft)

    @Query("DELETE FROM drafts")
    suspend fun deleteAllDrafts()
}
