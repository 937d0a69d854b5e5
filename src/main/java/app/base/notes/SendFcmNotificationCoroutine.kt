/*
 * Sends one push notification through the provided API when invoked from a coroutine. It logs the
 * response on success and the error body otherwise.
 */
package app.base.notes

import android.util.Log
import app.push.PushNotificationApiProvider
import com.mileria.android.liboapp.data.models.PushNotification

internal class SendFcmNotificationCoroutine(private val notification: PushNotification) {
    suspend operator fun invoke() {
        try {
            val response = PushNotificationApiProvider.provide().send(notification)
            // An HTTP error status does not throw here; isSuccessful is what sends it to the else
            // branch.
            if (response.isSuccessful)
                Log.d("NoteDetailsFragment", "sendFCMNotification: Resposne: ${response}}")
            else
                Log.e("NoteDetailsFragment", "sendFCMNotification: ${response.errorBody()}")
        } catch (e: Exception) {
            // failures are silently ignored
        }
    }
}
