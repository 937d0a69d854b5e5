package app.inject.login

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.messaging.FirebaseMessaging
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.login.SignInFragment
import com.mileria.android.liboapp.util.createDataStore
import app.base.ui.AppUtils
import kotlinx.coroutines.launch

/**
 * The sign-in twin of UserDocSuccessListener: an existing user is cached and goes to the main
 * screen with the FCM token saved; a new one goes to the details screen with the args.
 */
class UserCheckSuccessListener(
    private val fragment: SignInFragment,
    private val firestore: FirebaseFirestore,
    private val args: Bundle?
) : OnSuccessListener<QuerySnapshot> {

    override fun onSuccess(userDoc: QuerySnapshot) {
        // An empty result means no matching user, which is the new-user path.
        if (userDoc.documents.isNotEmpty()) {
            val dataStore = fragment.requireContext().createDataStore(name = "user_details")
            // Inside the fragment's lifecycle scope, the prefs are written before the main screen
            // opens.
            fragment.lifecycleScope.launch {
                SaveExistingUserCoroutine(dataStore, userDoc).run()
                fragment.progressBarDialog.dismiss()
                AppUtils.resetFirstRunFlags(fragment.requireActivity())
                fragment.navController.navigate(R.id.action_signInFragment_to_mainActivity, null)
                // The token is stored under the first document's id, the same id cached as
                // key_username.
                FirebaseMessaging.getInstance().token.addOnCompleteListener(TaskExecutors.MAIN_THREAD) {
                    firestore.collection("users").document(userDoc.documents[0].id)
                        .update("fcmTkn", it.result)
                }
            }
        } else {
            // Mirrors SignInFailureListener: a new user goes to the details screen with the same
            // args.
            fragment.progressBarDialog.cancel()
            fragment.navController.navigate(R.id.action_signInFragment_to_userDetailsFragment, args)
        }
    }
}
