package app.base.profile

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.mileria.android.liboapp.data.database.FollowedUser
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.launch

/**
 * Observer for follow state changes.
 * Stores the follow state and launches a coroutine that reads the saved user details.
 */
class FollowStateObserver<T>(
    val parent: FollowExistenceObserver<*>
) : Observer<Any?> {

    /**
     * A null followed user counts as not followed, so a missing entry sets the flag to false.
     */
    override fun onChanged(value: Any?) {
        val followedUser = value as FollowedUser?
        // Update the follow state of the shown profile
        parent.profileFragment.isFollowingUser = followedUser?.followed ?: false
        // Get DataStore for user details
        val context = parent.profileFragment.requireContext()
        // Reads the "user_details" DataStore on each emission; the username is read later inside
        // the coroutine.
        val dataStore = context.createDataStore("user_details").data
        val usernameFlow = UsernameFlow(dataStore)
        // Launch coroutine in the view's lifecycle scope
        parent.profileFragment.viewLifecycleOwner.lifecycleScope.launch { FollowSetupCoroutine(this@FollowStateObserver, usernameFlow)() }
    }
}
