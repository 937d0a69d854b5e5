/*
 * Suspend Room queries for the followed_users table, looked up by username.
 */
package com.mileria.android.liboapp.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FollowedUsersDao {

    /**
     * With REPLACE, addUser also works as an upsert when the username is already stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addUser(user: FollowedUser)

    /**
     * Returns null when no row has this username.
     */
    @Query("SELECT * FROM followed_users WHERE username = :username")
    suspend fun getUser(username: String): FollowedUser?

    @Update
    suspend fun updateUser(user: FollowedUser)

    /**
     * Checks only that a row is present, so a row whose followed is false still counts.
     */
    @Query("SELECT EXISTS (SELECT 1 FROM followed_users WHERE username = :username)")
    suspend fun exists(username: String): Boolean
}
