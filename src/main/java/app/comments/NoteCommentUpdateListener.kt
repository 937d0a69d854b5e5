/*
 * Runs inside a Firestore transaction to create or update the in-app comment notification stored
 * at noteRef. It reads the document first and builds a message from the signed-in user's display
 * name. It leaves that message in resultHolder, where whoever runs the transaction can read it
 * afterwards, and writes a NotificationInApp back to the same reference. An existing document has
 * its count raised by one, while a missing one is created with count 1 and with the note's thumb
 * and id from the fragment's commentsArgs.
 */
package app.comments

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Transaction
import com.mileria.android.liboapp.data.models.NotificationInApp
import com.mileria.android.liboapp.ui.home.comments.CommentsFragmentCommentListener
import kotlin.jvm.internal.Ref

class NoteCommentUpdateListener(
    private val fragmentListener: CommentsFragmentCommentListener,
    private val noteRef: DocumentReference,
    private val resultHolder: Ref.ObjectRef<String?>
): Transaction.Function<Transaction> {
    @Throws(FirebaseFirestoreException::class)
    override fun apply(transaction: Transaction): Transaction {
        // The read comes before any write because Firestore transactions require all reads to
        // precede writes.
        val noteSnapshot = transaction[noteRef]

        // Check if a notification is already present
        // and update it accordingly
        val user = FirebaseAuth.getInstance().currentUser
        val unknownUploader = "Someone"
        val defaultImageUrl = "https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/profile_pic_default.png?alt=media&token=YOUR_STORAGE_TOKEN"

        if (noteSnapshot.exists()) {
            // When count is absent the fallback is 1, so the message reads "1 others".
            val commentCount: Number = noteSnapshot.getLong("count") ?: 1L

            // With a stored count of 3 the message says "and 3 others", and the rewritten
            // notification stores count 4.
            resultHolder.element =
                "${user?.displayName ?: unknownUploader} and $commentCount others commented on your post."

            fragmentListener.fragment.run {

                val notification = NotificationInApp(
                    type = noteSnapshot.getString("type") ?: "comment",
                    message = resultHolder.element ?: noteSnapshot.getString("message") ?:
                    "Someone commented on your post.",
                    count = commentCount.toLong() + 1L ?: noteSnapshot.getLong("count"),
                    userProfilePic = user?.photoUrl?.toString() ?: defaultImageUrl,
                    noteThumb = noteSnapshot.getString("noteThumb"),
                    noteId = noteSnapshot.getString("noteId"),
                    timestamp = Timestamp.now()
                )

                transaction[noteRef] = notification
            }

        } else {
            // For the first comment on this note, the message names only the commenter and the new
            // document starts at count 1.
            resultHolder.element =
                "${user?.displayName ?: unknownUploader}" + " commented on your post."

            fragmentListener.fragment.run {
                transaction[noteRef] = NotificationInApp(
                    "comment", resultHolder.element, 1,
                    userProfilePic = user?.photoUrl?.toString() ?: defaultImageUrl,
                    noteThumb =  commentsArgs.noteThumbUrl,
                    noteId = commentsArgs.noteId,
                    timestamp = Timestamp.now()
                )
            }
        }
        return transaction
    }
}
