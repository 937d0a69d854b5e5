/*
 * Carries a single click_action string as an immutable value with generated equality.
 */
package com.mileria.android.liboapp.data.models

data class NotificationData(
    val click_action: String
)
