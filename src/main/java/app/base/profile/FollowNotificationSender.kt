package app.base.profile

import android.util.Log
import com.mileria.android.liboapp.data.models.Notification
import com.mileria.android.liboapp.data.models.NotificationData
import com.mileria.android.liboapp.data.models.PushNotification
import java.util.Objects

/**
 * Sends the follow notification to the FCM token stored in the fetched user document.
 */
class FollowNotificationSender<TResult>(
    val owner: LikeUpdateListener<TResult>,
    val username: String,
    title: String
) : e.i.b.b.m.f<Any?> {

    /**
     * Runs when the user document fetch succeeds; the result is cast to the snapshot type, so any
     * other result type throws ClassCastException.
     */
    override fun b(result: Any?) {
        // Extract FCM token from the snapshot
        val fcmTkn = (result as e.i.d.u.h).i("fcmTkn", String::class.java)
        // A user without a stored token gets no push, yet the log below still reports it as sent.
        if (fcmTkn != null) {
            // Prepare the notification payload
            val pushNotification = PushNotification(
                fcmTkn,
                Notification(username, "Tap here to check out."),
                NotificationData("notifications_fragment")
            )
            val tmp = owner.parent.outer.setup.outer.owner.parent.fragment
            // Fails fast with NullPointerException if the fragment reference is gone before the
            // send is launched.
            Objects.requireNonNull(tmp)
            g.d.l.b.a.a1(g.d.l.b.a.d(o.a.u0.c), null, null, SendNotificationCoroutine(pushNotification, null), 3, null)
        }
        Log.d("ProfileFragment", "setupFollow: FCM notification sent")
    }
}
