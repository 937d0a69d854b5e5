package com.mileria.android.liboapp.data.database

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so a draft can travel between screens as is.
 */
@Entity(tableName = "drafts")
@Parcelize
data class Draft(
    @PrimaryKey
    val dId: Long,
    val title: String,
    val description: String,
    val timestamp: Long
) : Parcelable
