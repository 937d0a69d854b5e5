/*
 * Once a preceding task succeeds, reads the notification message from resultHolder. If the message
 * is non-empty, it loads the note uploader's user document, keyed by
 * commentsArgs.uploaderUsername. FcmTokenListener then sends that message as a push, with its
 * callback run on the main thread.
 */
package app.comments

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.mileria.android.liboapp.ui.home.comments.CommentsFragmentCommentListener
import kotlin.jvm.internal.Ref

class UserTokenListener(
    val fragmentListener: CommentsFragmentCommentListener,
    private val resultHolder: Ref.ObjectRef<String?>
): OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        val message = resultHolder.element
        if (message!!.isNotEmpty()) {

            // Retrieve user from firestore
            fragmentListener.fragment.run {
                firestore.collection("users")
                    .document(commentsArgs.uploaderUsername)
                    .get()
                    .addOnSuccessListener(
                        TaskExecutors.MAIN_THREAD,
                        FcmTokenListener(this@UserTokenListener, message, "Tap here to check out.")
                    )
            }
        }
    }

}
