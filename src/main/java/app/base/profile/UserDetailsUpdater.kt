package app.base.profile

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mileria.android.liboapp.ui.home.userprofile.EditProfileFragment

/**
 * Saves userName, bio and displayName once the update task completes, whatever its outcome.
 */
class UserDetailsUpdater(
    private val fragment: EditProfileFragment,
    private val userName: String,
    private val bio: String,
    private val displayName: String,
) : OnCompleteListener<Void> {
    override fun onComplete(updateTask: Task<Void>) {
        // A null photo argument leaves the stored image out of this save.
        fragment.saveProfile(userName, bio, displayName, null)
    }
}
