/*
 * Sends one prebuilt push notification through the API that the provider returns; it must be
 * called from a coroutine because the send suspends.
 */
package app.attachment

import app.push.PushNotificationApiProvider
import com.mileria.android.liboapp.data.models.PushNotification

class SendFcmNotificationCoroutine(private val notification: PushNotification){
    suspend fun sendFcmNotification(){
        try {
            PushNotificationApiProvider.provide().send(notification)
        }catch (e: Exception){
            // Failures to send the notification are ignored.
        }
    }
}
