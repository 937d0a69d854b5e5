package com.mileria.android.liboapp.data.models

import com.google.firebase.Timestamp

/**
 * An in-app notification document of `users/{username}/notifications`.
 */
data class NotificationInApp(
    val type: String = "like",
    val message: String? = null,
    val count: Long? = null,
    val userProfilePic: String = "",
    val noteThumb: String? = null,
    val noteId: String? = null,
    val timestamp: Timestamp = Timestamp.now()
)
