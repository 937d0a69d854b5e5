package app.base.profile

import androidx.lifecycle.Observer
import com.mileria.android.liboapp.ui.home.userprofile.ProfileFragment

/**
 * Observer for follow existence status.
 * Stores whether the follow entry exists and starts observing the followed user.
 */
class FollowExistenceObserver<T>(
    val profileFragment: ProfileFragment,
    val username: String
) : Observer<Any?> {

    /**
     * The cast to Boolean throws if the emitted value is null or not a Boolean.
     */
    override fun onChanged(value: Any?) {
        val exists = value as Boolean
        profileFragment.isFollowingUser = exists
        // Observe the followed user entry for this profile
        profileFragment.followedUsersViewModel.getFollowedUser(username).observe(
            profileFragment.viewLifecycleOwner,
            FollowStateObserver<Any?>(this)
        )
    }
}
