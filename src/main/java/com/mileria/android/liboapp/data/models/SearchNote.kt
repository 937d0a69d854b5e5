package com.mileria.android.liboapp.data.models

import kotlinx.serialization.Serializable

/**
 * A hit of the notes search index; objectID is the note's document id.
 */
@Serializable
data class SearchNote(
    val objectID: String,
    val username: String = "",
    val title: String = "",
    val description: String = "",
    val thumbUrl: String? = null,
    val timestamp: Long? = null
)
