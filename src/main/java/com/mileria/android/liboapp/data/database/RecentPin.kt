/*
 * Room row pairing a recent pin's text with its time in seconds.
 */
package com.mileria.android.liboapp.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The text itself is the key, so repeated pins share one row.
 */
@Entity(tableName = "recent_pins")
data class RecentPin(
    @PrimaryKey(autoGenerate = false)
    val text: String,
    val timeSeconds: Long
)
