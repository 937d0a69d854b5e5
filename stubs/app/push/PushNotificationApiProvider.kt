// Stand-in for the FCM HTTP send endpoint (not reachable here): delivers to this device's FirebaseService or records the message.
package app.push

import android.content.Intent
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.mileria.android.liboapp.data.models.PushNotification
import kotlinx.coroutines.tasks.await

/**
 * The FCM send API. A message whose receiver token is this device's token is handed to the app's
 * messaging service, as Play services does; any other message is kept in [recorded].
 */
object PushNotificationApiProvider {

    /** Messages for receivers on other devices, in the order they were sent. */
    val recorded = mutableListOf<PushNotification>()

    private val api = NotificationApi()

    fun provide(): NotificationApi = api

    class NotificationApi {
        suspend fun send(notification: PushNotification): Response {
            val token = runCatching { FirebaseMessaging.getInstance().token.await() }.getOrNull()
            if (token == null || token != notification.to) {
                synchronized(recorded) { recorded.add(notification) }
                return Response(true, null)
            }
            val context = FirebaseApp.getInstance().applicationContext
            val extras = Bundle().apply {
                putString("gcm.notification.title", notification.notification.title)
                putString("gcm.notification.body", notification.notification.message)
                putString("click_action", notification.data.click_action)
            }
            val delivered = context.startService(
                Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName).putExtras(extras)
            )
            return if (delivered != null) Response(true, null) else Response(false, "no messaging service")
        }
    }

    /** The HTTP result: success, or the error body. */
    class Response(val isSuccessful: Boolean, private val error: String?) {
        fun errorBody(): String? = error
    }
}
