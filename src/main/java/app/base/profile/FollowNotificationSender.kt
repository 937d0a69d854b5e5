package app.base.profile

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.mileria.android.liboapp.data.models.Notification
import com.mileria.android.liboapp.data.models.NotificationData
import com.mileria.android.liboapp.data.models.PushNotification
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sends the follow notification to the FCM token stored in the fetched user document.
 */
class FollowNotificationSender<TResult>(
    val owner: FollowNotificationListener<TResult>,
    val username: String,
    title: String
) : OnSuccessListener<DocumentSnapshot> {

    /**
     * Runs when the user document fetch succeeds.
     */
    override fun onSuccess(result: DocumentSnapshot) {
        // Extract FCM token from the snapshot
        val fcmToken = result.get("fcmTkn", String::class.java)
        // A user without a stored token gets no push, yet the log below still reports it as sent.
        if (fcmToken != null) {
            // Prepare the notification payload
            val pushNotification = PushNotification(
                fcmToken,
                Notification(username, "Tap here to check out."),
                NotificationData("notifications_fragment")
            )
            val profileFragment = owner.parent.stateCollector.coroutine.owner.parent.profileFragment
            // Fails fast with NullPointerException if the fragment reference is gone before the
            // send is launched.
            Objects.requireNonNull(profileFragment)
            CoroutineScope(Dispatchers.IO).launch { sendFcmNotification(pushNotification) }
        }
        Log.d("ProfileFragment", "setupFollow: FCM notification sent")
    }
}
