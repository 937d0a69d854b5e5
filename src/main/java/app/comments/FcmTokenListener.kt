/*
 * Handles a loaded user document by sending that user an FCM push with the given message and tap
 * text. The token is read from the fcmTkn field, and nothing is sent when that field is absent.
 * The data payload points at the note from the fragment's commentsArgs, and the fragment does the
 * sending.
 */
package app.comments

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.mileria.android.liboapp.data.models.Notification
import com.mileria.android.liboapp.data.models.NotificationData
import com.mileria.android.liboapp.data.models.PushNotification

class FcmTokenListener(
    private val parent: UserTokenListener,
    private val message: String,
    private val tapText: String,
): OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        val snapshot = result as DocumentSnapshot

        // Send push notification using FCM
        snapshot.getString("fcmTkn")?.let { fcmToken ->
            val notification: PushNotification = PushNotification(
                fcmToken,
                Notification(message, tapText),
                NotificationData(parent.fragmentListener.fragment.run {
                    "note_details_fragment-ID:" + commentsArgs.noteId
                })
            )
            parent.fragmentListener.fragment.run {
                sendFCMNotification(notification)
            }
        }
    }
}
