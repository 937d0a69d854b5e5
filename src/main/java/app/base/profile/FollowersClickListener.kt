/*
 * Opens the followers list for the profile's username, passing "Followers" and the username in a
 * two-element string array.
 */
package app.base.profile

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.mileria.android.liboapp.R

/**
 * Handles the click to navigate to FollowersFollowingFragment for followers.
 */
class FollowersClickListener(
    val owner: ProfileObserver<*>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Element 0 tells the destination which list to show, and element 1 is the username whose
        // list it loads.
        val fromAndUsername = arrayOf("Followers", owner.username)
        val navController = NavHostFragment.findNavController(owner.fragment)
        val bundle = Bundle()
        bundle.putStringArray("fromAndUsername", fromAndUsername)
        navController.navigate(R.id.action_profileFragment_to_followersFollowingFragment, bundle)
    }
}
