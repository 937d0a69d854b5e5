package com.mileria.android.liboapp.data.models

/**
 * An FCM message: the receiver's token, what the notification shows and the data it carries.
 */
data class PushNotification(
    val to: String,
    val notification: Notification,
    val data: NotificationData
)
