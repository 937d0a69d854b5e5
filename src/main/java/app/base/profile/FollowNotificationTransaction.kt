/*
 * Firestore transaction body that creates or merges a follow notification in a single document. It
 * reads the document at followRef, then either rewrites it with a higher count and a combined
 * message or replaces it with a single-follower notification. The chosen message text is also
 * written into messageRef, so it can be read after the transaction ends.
 */
package app.base.profile

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Transaction
import com.mileria.android.liboapp.data.models.NotificationInApp
import kotlin.jvm.internal.Ref

class FollowNotificationTransaction(
    private val parent: FollowSetupCoroutine.FollowClickListener,
    private val followRef: DocumentReference,
    private val messageRef: Ref.ObjectRef<String>,
) : Transaction.Function<Any?> {
    /**
     * Returns the Transaction that set gives back, not any document data. The read on the next
     * line must come before the write, as Firestore transactions require.
     */
    override fun apply(transaction: Transaction): Any {
        // A missing timestamp falls back to 259201 seconds, so the age check fails at any current
        // clock and the document is replaced. A document stamped 100000 seconds ago passes the
        // check, because 100000 < 259200.
        val followerData = transaction[followRef]
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        // a follow notification younger than three days is merged into one
        return if (followerData.exists() &&
            Timestamp.now().seconds - (followerData
                .getTimestamp("timestamp")?.seconds ?: 259201) < 259200
        ) {
            // With no stored count the notification counts as one earlier follower.
            val count = followerData.getLong("count") ?: 1L
            // A stored count of 4 gives "<name> and 4 others started following you." and a new
            // count of 5.
            messageRef.element = "${parent.username} and $count others started following you."
            // Keeps the stored type, with "like" as the fallback, and keeps the stored thumbnail
            // and id. Because messageRef was just set, its text is the one written.
            transaction.set(
                followRef,
                NotificationInApp(
                    followerData.getString("type") ?: "like",
                    messageRef.element ?: followerData.getString("message")
                    ?: "Someone Liked your post.",
                    count.toLong() + 1,
                    if (firebaseUser?.photoUrl != null) firebaseUser
                        .photoUrl
                        .toString() else "https://firebasestorage.googleapis.com/v0/b/sample-bucket.example/o/profile_pic_default.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                    followerData.getString("noteThumb"),
                    followerData.getString("noteId"),
                    Timestamp.now(),
                )
            )
        } else {
            // New or stale documents are overwritten with type "follow", count 1 and no thumbnail
            // or id.
            messageRef.element = "${parent.username} started following you."
            transaction.set(
                followRef,
                NotificationInApp(
                    "follow",
                    messageRef.element,
                    1,
                    if (firebaseUser?.photoUrl != null) firebaseUser
                        .photoUrl
                        .toString() else "https://firebasestorage.googleapis.com/v0/b/sample-bucket.example/o/profile_pic_default.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                    null,
                    null,
                    Timestamp.now(),
                )
            )
        }
    }
}
