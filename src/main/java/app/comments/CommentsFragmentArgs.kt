/*
 * Holds the arguments the comments screen is opened with and rebuilds them from a Bundle.
 * fromBundle reads each key in turn and throws IllegalArgumentException at the first one that is
 * missing, so every key must be present, even for the nullable properties. uploaderUsername and
 * noteId must also be non-null, while notificationCommentId and noteThumbUrl may carry a null
 * value.
 */
package app.comments

import android.os.Bundle
import androidx.navigation.NavArgs

data class CommentsFragmentArgs(
    val uploaderUsername: String,
    val noteId: String,
    val commentsCount: Long,
    val notificationCommentId: String?,
    val noteThumbUrl: String?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CommentsFragmentArgs {
            bundle.apply {
                // Set before any read so that values unparcelled from the bundle use this class's
                // loader.
                setClassLoader(CommentsFragmentArgs::class.java.classLoader)

                val uploaderUsername: String?
                if (containsKey("uploaderUsername")) {
                    uploaderUsername = getString("uploaderUsername")
                    // A key that is present but holds null is rejected as well.
                    if (uploaderUsername == null) {
                        throw IllegalArgumentException("Argument \"uploaderUsername\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"uploaderUsername\" is missing and does not have an android:defaultValue")
                }

                val noteId: String?
                if (containsKey("noteId")) {
                    noteId = getString("noteId")
                    if (noteId == null) {
                        throw IllegalArgumentException("Argument \"noteId\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"noteId\" is missing and does not have an android:defaultValue")
                }

                val commentsCount: Long
                // Presence is checked explicitly because getLong alone would return 0 for a
                // missing key and hide the omission.
                if (containsKey("commentsCount")) {
                    commentsCount = getLong("commentsCount")
                } else {
                    throw IllegalArgumentException("Required argument \"commentsCount\" is missing and does not have an android:defaultValue")
                }

                val notificationCommentId: String?
                if (containsKey("notificationCommentId")) {
                    notificationCommentId = getString("notificationCommentId")
                } else {
                    throw IllegalArgumentException("Required argument \"notificationCommentId\" is missing and does not have an android:defaultValue")
                }

                // Example: a bundle with noteThumbUrl mapped to null yields noteThumbUrl = null,
                // but a bundle without that key throws here.
                val noteThumbUrl: String?
                if (containsKey("noteThumbUrl")) {
                    noteThumbUrl = getString("noteThumbUrl")
                } else {
                    throw IllegalArgumentException("Required argument \"noteThumbUrl\" is missing and does not have an android:defaultValue")
                }

                return CommentsFragmentArgs(uploaderUsername, noteId, commentsCount, notificationCommentId, noteThumbUrl)
            }
        }
    }
}
