/*
 * Fills the profile screen from each LiboUser that is emitted, or leaves the screen when the
 * emission is null. For a user it sets the texts and the avatar image, then sets click listeners
 * on the avatar and on both count areas; those listeners read the fragment and the username back
 * from this observer.
 */
package app.base.profile

import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import app.base.ui.AppUtils
import com.bumptech.glide.Glide
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.LiboUser
import com.mileria.android.liboapp.ui.home.userprofile.ProfileFragment

/**
 * Observer for the profile's user.
 * Renders the profile data and sets up click listeners; leaves the screen when the profile is missing.
 */
class ProfileObserver<T>(
    val fragment: ProfileFragment,
    val username: String
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // A null value means the profile does not exist. A value of any type other than LiboUser
        // makes this cast throw.
        val user = value as LiboUser?
        if (user != null) {
            // Update UI with user data
            val binding = fragment.binding
            binding.name.text = user.displayName
            binding.bio.text = user.bio
            Glide.with(fragment.requireContext()).load(user.photoUrl).placeholder(R.drawable.ic_profile_pic_default)
                .into(binding.profileImage)
            binding.postsCount.text = AppUtils.formatNumber(user.postsCount)
            // A negative count is shown as "0" instead of being formatted. postsCount has no such
            // guard.
            binding.followersCount.text = if (user.followersCount >= 0L) AppUtils.formatNumber(user.followersCount) else "0"
            binding.followingCount.text = if (user.followingCount >= 0L) AppUtils.formatNumber(user.followingCount) else "0"
            // Set click listeners
            fragment.binding.avatarView.setOnClickListener(EditProfileClickListener(this, user))
            fragment.binding.leftLayout.setOnClickListener(FollowersClickListener(this))
            fragment.binding.rightLayout.setOnClickListener(FollowingClickListener(this))
        } else {
            val context = fragment.requireContext()
            AppUtils.showShortToast(context, "Profile doesn't exist!")
            NavHostFragment.findNavController(fragment).popBackStack()
        }
    }
}
