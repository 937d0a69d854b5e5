/*
 * Stateless failure listener shared as a singleton; it logs a fixed message and ignores the
 * exception's details.
 */
package app.inject.login

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

private const val TAG = "UserDetailsFragment"

object UserDetailsFailureLogger : OnFailureListener {
    override fun onFailure(it: Exception) {
        Log.d(TAG, "updateUserDetails: failed to update user details")
    }
}
