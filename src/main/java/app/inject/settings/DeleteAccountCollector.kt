/*
 * Deletes the account for a given username, then signs the user out and opens the login screen.
 * emit deletes the users document named by the username. On success, a cloud function is asked to
 * delete what lies under that document's path, the session is cleared and the login screen starts.
 * On failure, the user is told and stays signed in. Both listeners reach the settings fragment
 * through the collector's action, and they run on the main thread, so they can touch its views.
 */
package app.inject.settings

import com.mileria.android.liboapp.ui.login.LoginActivity
import android.content.Context
import android.content.Intent
import app.base.ui.AppUtils
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.firestore.DocumentReference
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteAccountCollector(private val action: DeleteAccountAction) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // A null username means none is stored; then nothing is deleted and neither listener runs.
        value?.let {
            val docRef = action.fragment.firestore.collection("users").document(value)

            docRef
                .delete()
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, DeleteAccountSuccessListener(docRef, this))
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, DeleteAccountFailureListener(this))
        }
    }

    class DeleteAccountSuccessListener(
        private val docRef: DocumentReference,
        private val collector: DeleteAccountCollector
    ) : OnSuccessListener<Void> {
        override fun onSuccess(result: Void?) {
            // user document deleted, now delete the data under its path
            val fragment = collector.action.fragment

            val path = docRef.path
            val functions = fragment.functions
            // For a username abc, the path is users/abc.
            val data = hashMapOf("path" to path, "userdelete" to true)
            // The callable's outcome is only logged; the sign-out and navigation below go ahead
            // without waiting for it.
            val deleteUserData = functions.getHttpsCallable("recursiveDelete").call(data)

            deleteUserData.addOnSuccessListener(TaskExecutors.MAIN_THREAD, DeleteSuccessListener)
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, DeleteFailureListener)

            fragment.loadingDialog?.cancel()
            fragment.auth.signOut()

            // apply updates the in-memory preferences at once, so the flag already reads true when
            // the login screen starts.
            fragment.requireActivity().getSharedPreferences("utilsSharedPreference", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("isSignedOut", true)
                .apply()
            fragment.requireActivity().startActivity(
                Intent(
                    fragment.requireActivity(),
                    LoginActivity::class.java
                )
            )
        }
    }

    class DeleteAccountFailureListener(private val collector: DeleteAccountCollector) :
        OnFailureListener {
        override fun onFailure(exception: Exception) {
            val fragment = collector.action.fragment

            AppUtils.showShortToast(fragment.requireContext(), exception.localizedMessage ?: "Something went wrong")
            AppUtils.showIndefiniteSnackbar(
                fragment.requireView(),
                "Failed to delete account. Try again later."
            )
            fragment.loadingDialog?.cancel()
        }
    }
}
