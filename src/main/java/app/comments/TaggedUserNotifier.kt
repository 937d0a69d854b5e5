/*
 * Runs after a tag notification document has been added and sends a matching FCM push to the
 * tagged user. The message names the current user from the parent listener. The token comes from
 * the user snapshot captured earlier, and the payload points at the note from the fragment's
 * commentsArgs.
 */
package app.comments

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.mileria.android.liboapp.data.models.Notification
import com.mileria.android.liboapp.data.models.NotificationData
import com.mileria.android.liboapp.data.models.PushNotification

class TaggedUserNotifier(
    private val parent: NotificationQueryListener,
    private val userSnapshot: DocumentSnapshot
): OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        val notificationRef = result as DocumentReference
        val tapText = "Tap here to check out."
        // If the current user has no display name, the message starts with "Someone".
        val notificationMessage =
            "${parent.currentUser.displayName ?: "Someone"} tagged you in a comment."

        // Send push notification using FCM
        userSnapshot.getString("fcmTkn")?.let { fcmToken ->
            val notification: PushNotification = PushNotification(
                fcmToken,
                Notification(
                    notificationMessage,
                    tapText
                ),
                NotificationData(parent.fragment.run {
                    "note_details_fragment-ID:" + commentsArgs.noteId
                })
            )

            // Send
            parent.fragment.run {
                // Sending is delegated to the fragment, and no push is attempted when the snapshot
                // has no fcmTkn.
                sendFCMNotification(notification)
            }
        }

    }
}
