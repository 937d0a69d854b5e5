/*
 * Receives the user's document and reads its "fcmTkn" field as the device token. When a token is
 * present, it builds a PushNotification with the given title, a fixed body and
 * "notifications_fragment" as its data, then sends it through SendFcmNotificationCoroutine on the
 * IO dispatcher.
 */
package app.base.notes

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.mileria.android.liboapp.data.models.Notification
import com.mileria.android.liboapp.data.models.NotificationData
import com.mileria.android.liboapp.data.models.PushNotification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PushNotificationListener<TResult>(val parent: FollowerUserListener<*>, val title: String, message: String): OnSuccessListener<Any> {
    override fun onSuccess(result: Any?) {
        val snap = result as DocumentSnapshot
        val token: String? = snap.get("fcmTkn", String::class.java)
        if (token != null) {
            // The CoroutineScope used below is not bound to the fragment, so sending goes on even
            // after the view is gone.
            val msg = PushNotification(
                token,
                Notification(title, "Tap here to check out."),
                NotificationData("notifications_fragment")
            )
            // send the push notification in the background
            CoroutineScope(Dispatchers.IO).launch { SendFcmNotificationCoroutine(msg)() }
        }
    }
}
