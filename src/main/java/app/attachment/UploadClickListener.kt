/*
 * Handles the upload button by checking the form, then the network, then the user's write
 * permission, and only then starting the upload. Form checks run synchronously. The internet probe
 * runs in a main-dispatcher coroutine, and the permission lookup is a Firestore read whose result
 * is delivered on the main thread. Each failed check shows a message and stops the chain.
 */
package app.attachment

import android.util.Log
import android.view.View
import app.base.ui.hasInternetAccess
import app.base.ui.isNetworkConnected
import app.base.ui.showIndefiniteSnackbar
import app.base.ui.showShortToast
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.ui.home.upload.UploadFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadClickListener(private val fragment: UploadFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        Log.d("UploadFragment", "onUploadSetup: CurrentTHread: ${Thread.currentThread().name}")
        // Becomes true only when the title is filled; either content check below resets it to
        // false.
        var noEmptyFields = false
        val title = fragment.binding.uploadTitle.editText?.text.toString()

        // Blank means empty or whitespace only; the error shows on the title field, and the
        // content checks are skipped.
        if (title.isBlank()) {
            fragment.binding.uploadTitle.isErrorEnabled = true
            fragment.binding.uploadTitle.error = "Please fill this field"
        } else {
            fragment.binding.uploadTitle.isErrorEnabled = false
            fragment.binding.uploadTitle.error = null
            noEmptyFields = true

            // A post needs some content, so a null or empty description combined with zero
            // attachments is rejected. Whitespace-only description text passes this check.
            if ((fragment.descriptionText.isNullOrEmpty() && fragment.attachments.size == 0)) {
                noEmptyFields = false
                fragment.requireView().showIndefiniteSnackbar("No content provided! Please write story or attach some files.")
            }
            // The limit is inclusive: exactly 50 attachments pass and 51 are rejected.
            if(fragment.attachments.size > 50){
                noEmptyFields = false
                fragment.requireView().showIndefiniteSnackbar("Sorry! you cannot attach more than 50 files.")
            }
        }

        if (noEmptyFields) {
            val context = fragment.requireContext()
            // Connectivity is checked in two stages: first this check on the context, then the
            // suspending hasInternetAccess probe inside the coroutine. Either failure shows the
            // same message.
            if (context.isNetworkConnected()) {

                CoroutineScope(Dispatchers.Main).launch {
                    if (hasInternetAccess()) {
                        // With no signed-in user or uid, the access check and upload never start.
                        FirebaseAuth.getInstance().currentUser?.let {
                            it.uid?.let {
                                // The callback runs on the main thread, so the fragment and its
                                // views can be touched directly.
                                FirebaseFirestore.getInstance().collection("revoked_write_access")
                                    .document(it).get().addOnSuccessListener(TaskExecutors.MAIN_THREAD,
                                        OnSuccessListener { writeAccessDoc ->
                                            // The user may have left the screen while the check ran.
                                            if (!fragment.isAdded) return@OnSuccessListener
                                            // Posting is blocked only if a document keyed by the
                                            // uid exists and its write_access_revoked field is
                                            // exactly true. A missing document, or a field that is
                                            // false or absent, allows the upload.
                                            if (writeAccessDoc.exists() && writeAccessDoc.getBoolean("write_access_revoked") == true) {
                                                fragment.requireContext().showShortToast("Sorry! You don't have permission to post.")
                                            } else {
                                                // A new coroutine is needed because
                                                // uploadSetupCoroutine suspends and this success
                                                // callback is not itself a coroutine.
                                                CoroutineScope(Dispatchers.Main).launch {
                                                    // Awaited before navigating, so the setup reads the
                                                    // fragment's form state while the screen is still on
                                                    // the back stack.
                                                    fragment.uploadSetupCoroutine()
                                                    // The screen closes once the upload has been checked and started.
                                                    fragment.navController.popBackStack()
                                                    fragment.requireView()
                                                        .showIndefiniteSnackbar("Uploading ${fragment.binding.uploadTitle.editText?.text}")
                                                }
                                            }
                                        })
                            }
                        }
                    } else {
                        // Reached when a network is reported connected but the internet probe
                        // fails.
                        fragment.requireView().showIndefiniteSnackbar("No Internet connection.")
                    }
                }
            } else fragment.requireView().showIndefiniteSnackbar("No Internet connection.")
        }

    }
}
