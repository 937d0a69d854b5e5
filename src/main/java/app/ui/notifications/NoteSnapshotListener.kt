/*
 * Turns a fetched Firestore document into a Note and opens the note details screen with it, or
 * shows a toast when the document does not exist. Each field is read with a fallback, so a missing
 * field gives an empty string, zero, the current time or an empty list instead of failing. The
 * thumbnail and notification id fields stay null when absent. The listener is generic, but its
 * result is always cast to DocumentSnapshot, so it must only be attached to a task that yields
 * one.
 */
package app.ui.notifications

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.fragment.findNavController
import app.base.ui.showShortToast
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.Note
import com.mileria.android.liboapp.ui.home.notifications.NotificationsFragment
import java.io.Serializable

class NoteSnapshotListener<TResult>(private val fragment:NotificationsFragment) : OnSuccessListener<TResult> {
    override fun onSuccess(result: TResult) {
        // The user may have left the screen while the note was fetched.
        if (!fragment.isAdded) return
        // A result of any other type makes this cast throw ClassCastException.
        val currentDoc = result as DocumentSnapshot
        if(currentDoc.exists()){
            val id = currentDoc.id
            val title = currentDoc.getString("title") ?: ""
            val description = currentDoc.getString("description") ?: ""
            val username = currentDoc.getString("username") ?: ""
            val uploadBy = currentDoc.getString("uploadBy") ?: ""
            // A document without a profilePic gets the same default picture URL that
            // NotificationsAdapter hides instead of loading.
            val profilePic:String = currentDoc.getString("profilePic")
                ?: "https://firebasestorage.googleapis.com/v0/b/sample-bucket.example/o/profile_pic_default.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"
            val shareWith:String = currentDoc.getString("shareWith") ?: ""
            val comments = currentDoc.getLong("comments") ?: 0
            val likes = currentDoc.getLong("likes") ?: 0
            val dislikes = currentDoc.getLong("dislikes") ?: 0
            val vxldRatio = currentDoc.getDouble("vxld_ratio") ?: 0.0
            val views = currentDoc.getLong("views") ?: 0
            // A missing timestamp becomes the time this callback runs.
            val timestamp = currentDoc.getTimestamp("timestamp") ?: Timestamp.now()
            val attachmentsSize = currentDoc.getLong("attachmentsSize") ?: 0
            // These casts are unchecked. A missing "attachments" or "pins" field gives an empty list.
            val attachments: ArrayList<Map<String, String>> =
                currentDoc.get("attachments") as? ArrayList<Map<String, String>> ?: ArrayList()
            val pins: ArrayList<String> = currentDoc.get("pins") as? ArrayList<String> ?: ArrayList()
            // A missing review status is treated as UNDER_REVIEW rather than left empty.
            val review:String = currentDoc.getString("review") ?: "UNDER_REVIEW"
            // Unlike the fields above, these five stay null when absent.
            val thumbUrl:String? = currentDoc.getString("thumbUrl")
            val thumbUnsplashUserUrl:String? = currentDoc.getString("thumbUnsplashUserUrl")
            val thumbUnsplashUserName:String? = currentDoc.getString("thumbUnsplashUserName")
            val notificationLikeId:String? = currentDoc.getString("notificationLikeId")
            val notificationCommentId:String? = currentDoc.getString("notificationCommentId")

            // The arguments are positional, so their order must match the order of the Note
            // constructor's parameters.
            val note = Note(
                id,
                title,
                description,
                username,
                uploadBy,
                profilePic,
                shareWith,
                comments,
                likes,
                dislikes,
                vxldRatio,
                views,
                timestamp,
                attachmentsSize,
                attachments,
                pins,
                review,
                thumbUrl,
                thumbUnsplashUserUrl,
                thumbUnsplashUserName,
                notificationLikeId,
                notificationCommentId
            )
            // Pass the note to the details screen as the "note" argument.
            val bundle = Bundle()
            // The check is made on the class, and Parcelable comes first, so a Note implementing
            // both is stored as a Parcelable.
            if (Parcelable::class.java.isAssignableFrom(Note::class.java)) {
                bundle.putParcelable("note", note)
            } else {
                if (!Serializable::class.java.isAssignableFrom(Note::class.java)) {
                    // Throwing here means the details screen is never opened without its note
                    // argument.
                    throw UnsupportedOperationException(
                        Note::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                bundle.putSerializable("note", note as Serializable)
            }
            fragment.findNavController().navigate(R.id.action_notificationsFragment_to_noteDetailsFragment, bundle)
        }else{
            // A missing document gets the same message that NoteFailureListener shows when its
            // exception has no message.
            fragment.requireContext().showShortToast("Could not find the content!")
        }
    }
}
