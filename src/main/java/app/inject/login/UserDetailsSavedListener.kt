package app.inject.login

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mileria.android.liboapp.ui.login.UserDetailsFragment

private const val TAG = "UserDetailsFragment"

class UserDetailsSavedListener(
    private val fragment: UserDetailsFragment,
    private val username: String,
    private val bio: String
) : OnCompleteListener<Void> {
    /**
     * Runs on completion; a failed update is left to the failure listener. Display name and email
     * are asserted non-null, so a user without them throws here before the token is fetched.
     */
    override fun onComplete(it: Task<Void>) {
        if (!it.isSuccessful) return
        Log.d(TAG, "updateUserDetails: success to update user details. Now saving to db")
        val userId = fragment.currentUser.uid
        val displayName = fragment.currentUser.displayName!!
        val photoUrl = fragment.currentUser.photoUrl.toString()
        val email = fragment.currentUser.email!!
        fragment.fetchFcmToken(
            username, userId, bio, displayName, photoUrl, email
        )
    }
}
