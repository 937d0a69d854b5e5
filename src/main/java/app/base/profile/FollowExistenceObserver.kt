package app.base.profile

import com.mileria.android.liboapp.ui.home.userprofile.ProfileFragment

/**
 * Observer for follow existence status.
 * Stores whether the follow entry exists and starts observing the followed user.
 */
class FollowExistenceObserver<T>(
    val fragment: ProfileFragment,
    val userId: String
) : q.r.g0<Any?> {

    /**
     * The cast to Boolean throws if the emitted value is null or not a Boolean.
     */
    override fun a(o: Any?) {
        val exists = o as Boolean
        fragment.isFollowingUser = exists
        // Observe the followed user entry for this profile
        fragment.followedUsersViewModel.getFollowedUser(userId).f(
            fragment.viewLifecycleOwner,
            FollowStateObserver<Any?>(this)
        )
    }
}
