/*
 * Holds a title and message, with sound defaulting to "default" when omitted.
 */
package com.mileria.android.liboapp.data.models

data class Notification(
    val title: String,
    val message: String,
    val sound: String = "default"
)
