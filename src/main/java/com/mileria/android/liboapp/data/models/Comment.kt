package com.mileria.android.liboapp.data.models

import com.google.firebase.Timestamp

/**
 * Every field has a default, so a no-argument constructor exists for deserialization.
 */
data class Comment(
    val commentId: String = "",
    val username: String = "",
    val commentText: String = "",
    val timestamp: Timestamp = Timestamp.now()
)
