package com.mileria.android.liboapp.ui.home.comments

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.firestore.DocumentReference
import app.comments.NoteCommentUpdateListener
import app.comments.UserTokenListener
import kotlin.jvm.internal.Ref

/**
 * Runs once a comment is stored: unless the commenter uploaded the note, the uploader's comment
 * notification is written and then pushed.
 */
class CommentsFragmentCommentListener(
    val fragment: CommentsFragment,
    private val commenter: String
) : OnSuccessListener<DocumentReference> {

    override fun onSuccess(comment: DocumentReference) {
        val args = fragment.commentsArgs
        // When the note has no comment-notification id, nobody is notified.
        val notificationId = args.notificationCommentId ?: return
        // A comment on one's own note sends nothing to the uploader.
        if (commenter == args.uploaderUsername) return
        // The transaction fills in this shared holder. The token listener reads it after success
        // on the main thread, and it starts as an empty string.
        val message = Ref.ObjectRef<String?>()
        message.element = ""
        val notificationRef = fragment.firestore.collection("users").document(args.uploaderUsername)
            .collection("notifications").document(notificationId)
        fragment.firestore.runTransaction(NoteCommentUpdateListener(this, notificationRef, message))
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, UserTokenListener(this, message))
    }
}
