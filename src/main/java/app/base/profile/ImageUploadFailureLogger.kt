package app.base.profile

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

/**
 * Stateless failure callback that writes a fixed debug line and ignores the exception it receives.
 */
object ImageUploadFailureLogger : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.d("EditProfileFragment", "updateUserDetails: failed to update user details image")
    }
}
