/*
 * Runs inside a Firestore transaction to write one follow notification, merging follows that
 * arrive close together. If the document at followRef exists and is under three days old,
 * NoteDetailsFragment.buildFollowNotification rebuilds it with its count raised by one. Otherwise
 * a new NotificationInApp with count 1 replaces it. The chosen text is left in messageRef, which
 * FollowerUserListener reads after the transaction succeeds.
 */
package app.base.notes

import com.google.firebase.Timestamp
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Transaction
import com.google.firebase.ktx.Firebase
import com.mileria.android.liboapp.data.models.NotificationInApp
import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment
import kotlin.jvm.internal.Ref

class FollowTransaction<TResult>(val outer: FollowAction, val followRef: DocumentReference, val messageRef: Ref.ObjectRef<String>): Transaction.Function<Transaction> {
    @Throws(FirebaseFirestoreException::class)
    override fun apply(transaction: Transaction): Transaction {
        val followSnap = transaction[followRef]
        val user = Firebase.auth.currentUser
        // 259200 seconds is three days. A missing timestamp falls back to 259201 epoch seconds, so
        // the computed age is far above three days and a new notification is written.
        if (followSnap.exists() && ((Timestamp.now().seconds - (followSnap.getTimestamp("timestamp")?.seconds ?: 259201L)) < 259200L)) {
            // increase count and change the last follower if the existing notification is less than 3 days old
            val count: Number = followSnap.getLong("count") ?: 1.0f
            // For example, a stored count of 4 gives "... and 4 others ..." and a stored count of
            // 5.
            messageRef.element =
                "${outer.owner.userName} and $count others started following you."
            transaction[followRef] = NoteDetailsFragment.buildFollowNotification(
                outer.owner.fragment,
                followSnap,
                messageRef.element,
                count.toLong() + 1,
                if (user?.photoUrl != null) user.photoUrl.toString() else null
            )
        } else {
            messageRef.element =
                "${outer.owner.userName} started following you."
            transaction[followRef] = NotificationInApp(
                "follow",
                messageRef.element,
                1L,
                if (user?.photoUrl != null) user.photoUrl.toString() else "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/profile_pic_default.png?alt=media&token=YOUR_TOKEN",
                null,
                null,
                Timestamp.now()
            )
        }
        return transaction
    }
}
