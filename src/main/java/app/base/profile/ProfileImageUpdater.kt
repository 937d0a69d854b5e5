/*
 * Completion callback for a profile image upload task, run whether the upload succeeded or failed.
 * It sets the photo on the profile change request, using a fixed default image URL after a failed
 * upload, and applies the request to the fragment's current user. When that update completes, it
 * calls saveProfile with the stored name, bio and display name plus the same photo URL as a
 * string.
 */
package app.base.profile

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.UserProfileChangeRequest
import com.mileria.android.liboapp.ui.home.userprofile.EditProfileFragment

class ProfileImageUpdater(
    private val fragment: EditProfileFragment,
    private val profileChangeRequest: UserProfileChangeRequest.Builder,
    private val userName: String,
    private val bio: String,
    private val displayName: String,
) : OnCompleteListener<Uri> {
    override fun onComplete(imageTask: Task<Uri>) {
        if (imageTask.isSuccessful) profileChangeRequest.setPhotoUri(imageTask.result)
        else profileChangeRequest.setPhotoUri(
            Uri.parse("https://firebasestorage.googleapis.com/v0/b/sample-bucket.example/o/profile_pic_default.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
        )
        // Requires fragment.currentUser to be set, since the !! throws when it is null.
        val profileTask =
            fragment.currentUser!!.updateProfile(profileChangeRequest.build())
        profileTask.addOnCompleteListener(
            TaskExecutors.MAIN_THREAD,
            OnCompleteListener {
                // Runs on the main thread whether the profile update succeeded or failed.
                fragment.saveProfile(
                    userName,
                    bio,
                    displayName,
                    if (imageTask.isSuccessful) imageTask.result.toString()
                    else "https://firebasestorage.googleapis.com/v0/b/sample-bucket.example/o/profile_pic_default.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                )
            }
        )
        profileTask.addOnFailureListener(
            TaskExecutors.MAIN_THREAD,
            ImageUploadFailureLogger
        )
    }
}
