package app.base.profile

import android.os.Bundle
import android.view.View
import com.mileria.android.liboapp.R

/**
 * Handles the click to navigate to FollowersFollowingFragment for following.
 */
class FollowingClickListener(
    val owner: ProfileObserver<*>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Element order matches the followers listener, with "Following" selecting the other list
        // on the shared destination.
        val fromAndUsername = arrayOf("Following", owner.username)
        val navController = q.i.b.e_2.E(owner.fragment)
        val bundle = Bundle()
        bundle.putStringArray("fromAndUsername", fromAndUsername)
        navController.navigate(R.id.action_profileFragment_to_followersFollowingFragment, bundle)
    }
}
