/*
 * After a failed user lookup, it closes the progress dialog and logs the message. It still moves
 * from login to the user details screen with the original arguments.
 */
package app.inject.login

import android.os.Bundle
import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.login.SignUpFragment

class UserCheckFailureListener(
    private val fragment: SignUpFragment,
    private val args: Bundle?
) : OnFailureListener {
    override fun onFailure(it: Exception) {
        fragment.progressBarDialog.cancel()
        Log.d("LoginFragment", "navigateToUserDetailsWithUserCheck: ${it.message}")
        fragment.navController.navigate(
            R.id.action_loginFragment_to_userDetailsFragment,
            args
        )
    }
}
