/*
 * Sends a push notification through the API from PushNotificationApiProvider and swallows any
 * exception, so a failed send never reaches the caller.
 */
package app.comments

import app.push.PushNotificationApiProvider
import com.mileria.android.liboapp.data.models.PushNotification

object PushNotificationSender {

    suspend fun send(pushNotification: PushNotification) {
        try {
            PushNotificationApiProvider.provide().send(pushNotification)
        } catch (e: Exception) {
            // Failures while sending are ignored
        }
    }
}
