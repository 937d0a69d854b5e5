/*
 * This collects the current user's username from a flow. For each value that differs from the note
 * author's username, it runs a Firestore transaction on the author's notifications document named
 * by notificationLikeId. The transaction either updates an existing like notification with a
 * higher count and a new message, or creates one with count 1, the liker's photo or a default
 * image, and the note's thumbnail and id. Success is only logged. The fragment is reached through
 * the LikeSuccessListener that built this object.
 */
package app.base.notes

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.Timestamp
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Transaction
import com.google.firebase.ktx.Firebase
import com.mileria.android.liboapp.data.models.NotificationInApp
import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotifyLikeSuspend(
    private val listener: LikeSuccessListener,
    private val source: Flow<String?>,
    private val notificationLikeId: String
) {

    suspend fun invokeSuspend() {
        // This suspends for as long as the source flow keeps emitting, and each emitted username
        // is handled by LikeNotifyCollector.
        source.collect(LikeNotifyCollector())
    }

    private inner class LikeNotifyCollector : FlowCollector<String?> {
        override suspend fun emit(username: String?) {
            val fragment = listener.fragment
            // Liking one's own note sends nothing, while a null username differs from the author's
            // and proceeds.
            if (username != fragment.args.note.username) {
                val userRef = fragment.db.collection("users")
                    .document(fragment.args.note.username)
                val notificationRef = userRef.collection("notifications")
                    .document(notificationLikeId)
                // Each emission starts its own transaction, so a flow that emits several times can
                // raise the count more than once.
                val transaction = fragment.db
                    .runTransaction(LikeNotificationTransaction(notificationRef, fragment))
                transaction.addOnSuccessListener(NotificationSentListener)
            }
        }
    }

    private class LikeNotificationTransaction(
        private val notificationRef: DocumentReference,
        private val fragment: NoteDetailsFragment
    ) : Transaction.Function<Transaction> {

        @Throws(FirebaseFirestoreException::class)
        override fun apply(transaction: Transaction): Transaction {
            val notificationSnapshot = transaction.get(notificationRef)
            val currentUser = Firebase.auth.currentUser
            if (notificationSnapshot.exists()) {
                // A missing count falls back to 1F, a Float, which is why the value is typed as
                // Number; toLong then turns that fallback into 1.
                val likes: Number = notificationSnapshot.getLong("count") ?: 1F
                val updatedMessage = "${currentUser?.displayName ?: "Someone"} and $likes others liked your post."
                // Example: a stored count of 3 with no display name gives "Someone and 3 others
                // liked your post." and stores a count of 4.
                val updatedCount = likes.toLong() + 1
                // This is null when there is no signed-in user or no photo, and it is passed on as
                // is; only the new-notification branch substitutes a default image URL.
                val updatedAuthorPhoto = currentUser?.photoUrl?.toString()
                val notificationInApp = fragment.updatedLikeNotification(
                    notificationSnapshot,
                    updatedMessage,
                    updatedCount,
                    updatedAuthorPhoto
                )
                transaction.set(notificationRef, notificationInApp)
            } else {
                val message = "${currentUser?.displayName ?: "Someone"} liked your post."
                val count = 1
                val authorPhotoUrl = currentUser?.photoUrl?.toString() ?: "https://firebasestorage.googleapis.com/v0/b/sample-bucket.example/o/profile_pic_default.png?alt=media&token=YOUR_STORAGE_TOKEN"
                val postThumbUrl = fragment.args.note.thumbUrl
                val detailsPostKey = fragment.args.note.id
                val timestamp = Timestamp.now()
                val notificationInApp = NotificationInApp(
                    type = "like",
                    message = message,
                    count = count.toLong(),
                    userProfilePic = authorPhotoUrl,
                    noteThumb = postThumbUrl,
                    noteId = detailsPostKey,
                    timestamp = timestamp
                )
                transaction.set(notificationRef, notificationInApp)
            }

            // Returning the Transaction makes it the task result handed to
            // NotificationSentListener, which does not use it.
            return transaction
        }
    }

    /**
     * Stateless object shared by all calls that only writes a debug log entry.
     */
    private object NotificationSentListener : OnSuccessListener<Transaction> {
        override fun onSuccess(result: Transaction?) {
            Log.d("NoteDetailsFragment", "updateLikeInFirestore: Notification sent successfully")
        }
    }
}
