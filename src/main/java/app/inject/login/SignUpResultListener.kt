package app.inject.login

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.login.SignUpFragment

/** Result of the email account creation: a new account goes on to verify its email. */
class SignUpResultListener(private val fragment: SignUpFragment) : OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        // A failed creation is reported by SignUpFailureListener.
        fragment.progressBarDialog.dismiss()
        if (task.isSuccessful) {
            fragment.navController.navigate(R.id.action_loginFragment_to_verifyEmailFragment)
        }
    }
}
