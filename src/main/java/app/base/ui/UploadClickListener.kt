/*
 * Routes upload clicks by the FirebaseUser given at construction: either to the upload screen, or
 * to a long snackbar whose Sign in action sets isSignedOut in shared preferences and starts
 * LoginActivity.
 */
package app.base.ui

import android.content.Context
import android.content.Intent
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.home.HomeFragment
import com.mileria.android.liboapp.ui.login.LoginActivity
import com.google.firebase.auth.FirebaseUser

/**
 * Upload is allowed only when user is present and isAnonymous() is false. Both other cases show the same
 * sign-in snackbar.
 */
internal class UploadClickListener(
    private val fab: FloatingActionButton,
    private val fragment: HomeFragment,
    private val user: FirebaseUser?
) : View.OnClickListener {
    /**
     * The user is fixed when the listener is built, so a later sign-in changes nothing until a new
     * listener is set.
     */
    override fun onClick(v: View?) {
        if (user != null) {
            if (!user.isAnonymous)
                fragment.navController.navigate(R.id.action_homeFragment_to_uploadFragment, null)
            else {
                val snackbar = Snackbar.make(
                    fragment.requireView(),
                    "You must be signed in to upload",
                    Snackbar.LENGTH_LONG
                )
                // The isSignedOut flag is written before LoginActivity starts; apply() saves it
                // asynchronously.
                snackbar.setAction("Sign in") {
                    fragment.requireActivity().getSharedPreferences(
                        "utilsSharedPreference",
                        Context.MODE_PRIVATE
                    ).edit().putBoolean("isSignedOut", true).apply()
                    fragment.requireActivity()
                        .startActivity(Intent(fragment.requireActivity(), LoginActivity::class.java))
                }
                // Anchoring places the snackbar above the fab rather than over it.
                snackbar.setAnchorView(fab)
                snackbar.show()
            }
        } else {
            // Same snackbar and action as the anonymous branch, so a change to one needs the same
            // change in the other.
            val snackbar =
                Snackbar.make(
                    fragment.requireView(),
                    "You must be signed in to upload",
                    Snackbar.LENGTH_LONG
                )
            snackbar.setAction("Sign in") {
                fragment.requireActivity().getSharedPreferences(
                    "utilsSharedPreference",
                    Context.MODE_PRIVATE
                ).edit().putBoolean("isSignedOut", true).apply()
                fragment.requireActivity()
                    .startActivity(
                        Intent(
                            fragment.requireActivity(),
                            LoginActivity::class.java
                        )
                    )
            }
            snackbar.setAnchorView(fab)
            snackbar.show()
        }
    }
}
