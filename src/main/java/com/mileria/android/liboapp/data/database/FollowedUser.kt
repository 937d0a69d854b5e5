/*
 * Room row storing a followed flag for each username in the followed_users table.
 */
package com.mileria.android.liboapp.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "followed_users")
data class FollowedUser(
    @PrimaryKey(autoGenerate = false)
    val username: String,
    val followed: Boolean
)
