package app.inject.login

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.mileria.android.liboapp.ui.login.SignUpFragment
import app.base.ui.AppUtils

/**
 * Reports a failed account creation with a toast and closes the progress dialog.
 */
class SignUpFailureListener(private val fragment: SignUpFragment) : OnFailureListener {
    override fun onFailure(it: Exception) {
        Log.w("LoginFragment", "createUserWithEmail: $it")
        // A failure without a localized message gets a generic text.
        AppUtils.showShortToast(fragment.requireContext(), it.localizedMessage ?: "Something went wrong!")
        fragment.progressBarDialog.cancel()
    }
}
