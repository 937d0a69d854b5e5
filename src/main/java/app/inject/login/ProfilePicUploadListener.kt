/*
 * Handles the end of a profile picture upload. It takes the uploaded image URI or a fixed
 * fallback, sets it on the caller's profile change builder, and applies that builder to the
 * fragment's current user. When the profile update succeeds, it reads the refreshed user fields
 * and passes them, with the captured username and bio, to the fragment's fetchFcmToken. A failed
 * update is only logged.
 */
package app.inject.login

import android.net.Uri
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.UserProfileChangeRequest
import com.mileria.android.liboapp.ui.login.UserDetailsFragment

private const val TAG = "UserDetailsFragment"

class ProfilePicUploadListener(
    private val fragment: UserDetailsFragment,
    private val urlHolder: UserProfileChangeRequest.Builder,
    private val username: String,
    private val bio: String
) : OnCompleteListener<Uri> {

    override fun onComplete(task: Task<Uri>) {
        // Falls back to the default profile picture when the upload failed
        val imageUri = if (task.isSuccessful) {
            Log.d(TAG, "updateUserDetails: upload complelted ${task.result}")
            task.result
        } else Uri.parse(
            "https://firebasestorage.googleapis.com/v0/b/sample-project.example/o/profile_pic_default.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"
        )
        // Only the photo URI is set here, and any other fields already on the caller's builder go
        // out in the same update.
        urlHolder.setPhotoUri(imageUri)
        // Both listeners run on the main thread, so they can use the fragment directly.
        fragment.currentUser.updateProfile(urlHolder.build()).addOnCompleteListener(
            TaskExecutors.MAIN_THREAD,
            object : OnCompleteListener<Void> {
                // A failed profile update is left to the failure listener below.
                override fun onComplete(it: Task<Void>) {
                    if (!it.isSuccessful) return
                    Log.d(
                        TAG,
                        "updateUserDetails: success to update user details. Now saving to db with image"
                    )
                    val userId = fragment.currentUser.uid
                    // Display name and email are asserted non-null, so a user missing either
                    // throws here and fetchFcmToken is never called.
                    val displayName = fragment.currentUser.displayName!!
                    // If the user has no photo URL, Kotlin's nullable toString stores the text
                    // "null" rather than failing.
                    val photoUrl = fragment.currentUser.photoUrl.toString()
                    val email = fragment.currentUser.email!!
                    // The labelled references take the listener's constructor values, not names
                    // from the anonymous object's scope.
                    fragment.fetchFcmToken(
                        this@ProfilePicUploadListener.username,
                        userId, this@ProfilePicUploadListener.bio,
                        displayName, photoUrl, email
                    )
                }
            }
        ).addOnFailureListener(
            TaskExecutors.MAIN_THREAD,
            object : OnFailureListener {
                override fun onFailure(it: Exception) {
                    Log.d(TAG, "updateUserDetails: failed to update user details image")
                }
            }
        )
    }

}
