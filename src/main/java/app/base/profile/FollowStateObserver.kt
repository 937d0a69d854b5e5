package app.base.profile

import com.mileria.android.liboapp.data.database.FollowedUser

/**
 * Observer for follow state changes.
 * Stores the follow state and launches a coroutine that reads the saved user details.
 */
class FollowStateObserver<T>(
    val parent: FollowExistenceObserver<*>
) : q.r.g0<Any?> {

    /**
     * A null followed user counts as not followed, so a missing entry sets the flag to false.
     */
    override fun a(o: Any?) {
        val followedUser = o as FollowedUser?
        // Update the follow state of the shown profile
        parent.fragment.isProfileLoaded = followedUser?.followed ?: false
        // Get DataStore for user details
        val context = parent.fragment.requireContext()
        // Reads the "user_details" DataStore on each emission; the username is read later inside
        // the coroutine.
        val dataStore = (q.i.b.e_2.u(context, "user_details", null, null, null, 14) as q.l.b.f.b).b()
        val usernameFlow = UsernameFlow(dataStore)
        // Launch coroutine in the fragment's lifecycle scope
        g.d.l.b.a.a1(q.r.m.b(parent.fragment), null, null, FollowStateCoroutine(this, usernameFlow, null), 3, null)
    }
}
