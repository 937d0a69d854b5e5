/*
 * Completion listener for a String task. It builds a LiboUser from the values captured at
 * construction, plus the task result when the task succeeded or null when it failed, and writes it
 * to the fragment's users collection. Only a failed write is handled: the user is signed out of
 * Firebase Auth and an isSignedOut flag is recorded in shared preferences.
 */
package app.inject.login

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseAuth
import com.mileria.android.liboapp.data.models.LiboUser
import com.mileria.android.liboapp.ui.login.UserDetailsFragment

private const val TAG = "UserDetailsFragment"

class UserDetailsSaver(
    private val fragment: UserDetailsFragment,
    private val userId: String,
    private val username: String,
    private val email: String,
    private val displayName: String,
    private val bio: String,
    private val imageUrl: String,
) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        // The three 0L values and false fill the remaining constructor slots with fixed starting
        // values.
        val details = LiboUser(
            userId,
            username,
            email,
            displayName,
            bio,
            imageUrl,
            if (task.isSuccessful) task.result else null,
            0L,
            0L,
            0L,
            false,
        )
        // The username serves as the document id, so set replaces any existing document with that
        // id rather than adding a new one.
        fragment.usersCollection.document(username).set(details)
            .addOnFailureListener(
                TaskExecutors.MAIN_THREAD,
                object : OnFailureListener {
                    override fun onFailure(it: Exception) {
                        Log.d(TAG, "addUserDetailsToDb: document add failed ${it.localizedMessage}")
                        // Sign-out happens first, and the isSignedOut flag is then saved with
                        // apply, which writes it asynchronously.
                        FirebaseAuth.getInstance().signOut()
                        fragment.requireActivity().getSharedPreferences(
                            "utilsSharedPreference",
                            Context.MODE_PRIVATE
                        ).edit()
                            .putBoolean("isSignedOut", true).apply()
                    }

                }
            )
    }
}
