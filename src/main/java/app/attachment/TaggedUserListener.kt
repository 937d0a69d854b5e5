/*
 * Runs after a notification record has been added for a tagged user, and sends that user a push
 * message. The title uses the tagger's display name from the parent listener, and the payload
 * points at the note by its id.
 */
package app.attachment

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.mileria.android.liboapp.data.models.Notification
import com.mileria.android.liboapp.data.models.NotificationData
import com.mileria.android.liboapp.data.models.PushNotification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TaggedUserListener(private val parent: TaggedUsersSuccessListener, private val documentSnapshot: DocumentSnapshot) : OnSuccessListener<DocumentReference>{
   override fun onSuccess(documentReference: DocumentReference?) {
            val title = "${parent.user.displayName} tagged you in a post."
            val body = "Tap here to check out."
            // A user document without an fcmTkn field gets no push, though the notification record
            // was already written. The send is launched on a fresh main-dispatcher scope, so this
            // callback returns at once.
            documentSnapshot.getString("fcmTkn")?.let { fcmToken ->
                CoroutineScope(Dispatchers.Main).launch { SendFcmNotificationCoroutine(PushNotification(fcmToken,Notification(title, body), NotificationData("note_details_fragment-ID:${parent.noteId}"))).sendFcmNotification() }
            }
        }
}
