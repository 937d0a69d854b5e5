/*
 * Inside one Firestore transaction, this reads the note, adds delta to its like count, recomputes
 * the score from likes, dislikes and views, and writes the note back through updatedNote.
 */
package app.base.notes

import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Transaction
import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment

/**
 * Firestore transaction for updating likes.
 */
class LikeTransaction(
    private val fragment: NoteDetailsFragment,
    private val delta: Int
) : Transaction.Function<Unit> {

    @Throws(FirebaseFirestoreException::class)
    override fun apply(transaction: Transaction): Unit {
        val snapshot = transaction.get(fragment.noteRef)
        val currentLikes = snapshot.getLong("likes")!!
        val updatedLikes = currentLikes + delta

        // When the views field is absent, returning here means no write happens.
        val views = snapshot.getLong("views")
            ?: return

        val safeViews = if (views == 0L) 1L else views
        val dislikes = snapshot.getLong("dislikes")!!

        // Example: 3 likes plus delta 1, 1 dislike and 0 views (treated as 1) give 5.0 / 2 * 1 =
        // 2.5.
        val score = (updatedLikes + 1).toDouble() / (dislikes + 1) * safeViews

        transaction.set(fragment.noteRef, fragment.updatedNote(snapshot, score, likes = updatedLikes))
    }
}
