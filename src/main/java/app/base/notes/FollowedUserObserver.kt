/*
 * Sets the fragment's isFollowing flag from the observed FollowedUser, treating a null row as not
 * followed. It then opens the "user_details" data store and collects its data through
 * FollowStateCollectorJob in the view lifecycle scope, so collection stops when the fragment's
 * view is destroyed.
 */
package app.base.notes

import com.mileria.android.liboapp.util.createDataStore
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.mileria.android.liboapp.data.database.FollowedUser
import kotlinx.coroutines.launch

class FollowedUserObserver<T>(val owner: ExistsObserver<*>): Observer<T> {
    override fun onChanged(value: T) {
        (value as FollowedUser?).run {
            owner.fragment.isFollowing =
                this?.followed ?: false
        }
        owner.fragment.requireContext().createDataStore(name = "user_details")
            .data
            .also { flow ->
                owner.fragment.viewLifecycleOwner.lifecycleScope.launch { FollowStateCollectorJob(this@FollowedUserObserver, UsernameFlow(flow)).collectFollowState() }
            }
    }
}
