/*
 * Opens the edit-profile screen with the user shown on the profile, stored in a Bundle under
 * "details". Navigation goes through the controller of the owner's fragment, and the user is
 * stored as Parcelable or as Serializable, whichever LiboUser implements.
 */
package app.base.profile

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.LiboUser
import java.io.Serializable

/**
 * Handles the click to navigate to EditProfileFragment with the shown user.
 */
class EditProfileClickListener : View.OnClickListener {

    val owner: ProfileObserver<*>

    val user: LiboUser

    constructor(owner: ProfileObserver<*>, user: LiboUser) {
        this.owner = owner
        this.user = user
    }

    override fun onClick(view: View?) {
        val navController = NavHostFragment.findNavController(owner.fragment)
        val bundle = Bundle()
        // Parcelable is checked first, so a class that implements both is stored with
        // putParcelable. The test is made on the class, not on this user, so every click takes the
        // same branch.
        if (Parcelable::class.java.isAssignableFrom(LiboUser::class.java)) {
            bundle.putParcelable("details", user as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LiboUser::class.java)) {
            bundle.putSerializable("details", user as Serializable)
        } else {
            throw UnsupportedOperationException("${LiboUser::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        navController.navigate(R.id.action_profileFragment_to_editProfileFragment, bundle)
    }
}
