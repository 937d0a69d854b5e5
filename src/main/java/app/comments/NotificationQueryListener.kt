/*
 * Handles a loaded user document for a tagged user. Only when that document exists does it add the
 * extras map to the user's notifications subcollection, then hand the snapshot to
 * TaggedUserNotifier to send the push. fragment and currentUser are public because
 * TaggedUserNotifier reads them through its parent.
 */
package app.comments

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentSnapshot
import com.mileria.android.liboapp.ui.home.comments.CommentsFragment

class NotificationQueryListener(
    val fragment: CommentsFragment,
    private val userId: String,
    private val extras: HashMap<String, Any>,
    val currentUser: FirebaseUser
): OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        val snapshot = result as DocumentSnapshot

        // Only store and send the notification if the document exists
        if (snapshot.exists()) {
            fragment.firestore.collection("users")
                .document(userId)
                .collection("notifications")
                .add(extras)
                .addOnSuccessListener(TaggedUserNotifier(this, snapshot))
        }
    }

}
