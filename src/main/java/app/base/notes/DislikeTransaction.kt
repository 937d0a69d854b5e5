/*
 * Inside one Firestore transaction, this reads the note and shifts its dislike count by delta. It
 * then recomputes a ranking score from likes, dislikes and views and writes the note back through
 * the fragment's updatedNote.
 */
package app.base.notes

import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Transaction
import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment

/**
 * Firestore transaction for updating dislikes.
 */
class DislikeTransaction(
    private val fragment: NoteDetailsFragment,
    private val delta: Int
) : Transaction.Function<Unit> {

    @Throws(FirebaseFirestoreException::class)
    override fun apply(transaction: Transaction): Unit {
        val snapshot = transaction.get(fragment.noteRef)
        val currentDislikes = snapshot.getLong("dislikes")!!
        val updatedDislikes = currentDislikes + delta

        // A note without a views field is left untouched, because returning here writes nothing.
        val views = snapshot.getLong("views")
            ?: return

        val safeViews = if (views == 0L) 1L else views
        val likes = snapshot.getLong("likes")!!

        // Zero views counts as one. Example: 4 likes, updated dislikes 1 and views 10 give 5.0 / 2
        // * 10 = 25.0.
        val score = (likes + 1).toDouble() / (1 + updatedDislikes) * safeViews

        transaction.set(fragment.noteRef, fragment.updatedNote(snapshot, score, dislikes = updatedDislikes))
    }
}
