/*
 * Firestore transaction function that undoes a follow: it reads the follower and following
 * documents, deletes each one that exists, and lowers the matching counter on ownRef or targetRef
 * by one.
 */
package app.base.notes

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Transaction

// "Unfollow user"
class UnfollowTransaction<TResult>(
 private val followersRef: DocumentReference,
 private val followingRef: DocumentReference,
 private val ownRef: DocumentReference,
 private val targetRef: DocumentReference
):Transaction.Function<Unit?> {
    override fun apply(transaction: Transaction): Unit? {
        val myFollowerSnapshot: DocumentSnapshot = transaction.get(followersRef)
        val targetFollowerSnapshot: DocumentSnapshot = transaction.get(followingRef)

        // A document that is already gone leaves its counter unchanged, so repeating the unfollow
        // does not lower the counts twice.
        if (myFollowerSnapshot.exists()) {
            transaction.delete(followersRef)
            transaction.update(ownRef, "followersCount", FieldValue.increment(-1L))
        }
        if (targetFollowerSnapshot.exists()) {
            transaction.delete(followingRef)
            transaction.update(targetRef,"followingCount", FieldValue.increment(-1L))
        }

        return Unit
    }
}
