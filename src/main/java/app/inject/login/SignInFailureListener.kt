package app.inject.login

import android.os.Bundle
import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.login.SignInFragment

/** A failed lookup of the signed-in user is handled like a new user: the details screen opens. */
class SignInFailureListener(
    private val fragment: SignInFragment,
    private val args: Bundle?
) : OnFailureListener {
    override fun onFailure(it: Exception) {
        fragment.progressBarDialog.cancel()
        Log.d("SignInFragment", "checkUserExists: ${it.message}")
        // The args are forwarded just as on the new-user path, so the details screen opens the
        // same way.
        fragment.navController.navigate(R.id.action_signInFragment_to_userDetailsFragment, args)
    }
}
