/*
 * Stores recent pin texts and exposes the newest ones as observable strings.
 */
package com.mileria.android.liboapp.data.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RecentPinsDao {

    /**
     * The limit caps the row count; for example, a limit of 5 yields the five most recent texts.
     */
    @Query("SELECT text FROM recent_pins ORDER BY timeSeconds DESC LIMIT :limit")
    fun getRecentPins(limit: Int): LiveData<List<String>>

    /**
     * Inserting the same text again replaces its row, refreshing timeSeconds instead of adding a
     * duplicate.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPin(recentPin: RecentPin)

    /**
     * REPLACE applies to each row in the list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllPins(pins: List<RecentPin>)
}
