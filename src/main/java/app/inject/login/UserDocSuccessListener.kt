/*
 * Handles a successful user query during sign-up. A non-empty result is saved to the user_details
 * preferences store, and SignUpSuccessHandler then opens the main screen and stores the FCM token.
 * An empty result closes the progress dialog and navigates to the user details screen instead.
 */
package app.inject.login

import android.os.Bundle
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.util.createDataStore
import com.mileria.android.liboapp.ui.login.SignUpFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * fragment and firestore are public because SignUpSuccessHandler and FcmTokenSaver reach them
 * through this listener.
 */
class UserDocSuccessListener(
    val fragment: SignUpFragment,
    val firestore: FirebaseFirestore,
    private val args: Bundle?
) : OnSuccessListener<QuerySnapshot> {

    override fun onSuccess(userDoc: QuerySnapshot) {
        if (userDoc.documents.isNotEmpty()) {
            val dataStore = fragment.requireContext().createDataStore(name = "user_details")

            // invokeOnCompletion calls the handler once the job ends, whether it completed, failed
            // or was cancelled, so navigation happens even if saving throws.
            fragment.lifecycleScope.launch {
                SaveExistingUserCoroutine(dataStore, userDoc).run()
            }.invokeOnCompletion(
                    SignUpSuccessHandler(this, userDoc)
                )
        } else {
            fragment.progressBarDialog.cancel()
            fragment.navController.navigate(R.id.action_loginFragment_to_userDetailsFragment, args)
        }
    }

}
