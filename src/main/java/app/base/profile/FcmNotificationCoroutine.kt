/*
 * Suspending helper that sends one push notification through the provided API and logs the
 * response, at debug level on success and as an error with the error body otherwise.
 */
package app.base.profile

import android.util.Log
import com.mileria.android.liboapp.data.models.PushNotification
import app.push.PushNotificationApiProvider

suspend fun sendFcmNotification(notification: PushNotification) {
    try {
        val response = PushNotificationApiProvider.provide().send(notification)
        if (response.isSuccessful) Log.d("ProfileFragment", "sendFCMNotification: Resposne: $response")
        else Log.e("ProfileFragment", "sendFCMNotification: ${response.errorBody()}")

    } catch (e: Exception) {
        // failures are ignored
    }
}
