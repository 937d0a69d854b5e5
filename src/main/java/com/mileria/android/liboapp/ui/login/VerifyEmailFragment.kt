/*
 * Shows the signed-in user's email, sends a verification mail if that address is not yet verified,
 * and lets the user confirm or cancel. The nested listener classes reach back through the fragment
 * they hold and read its auth and navController fields, so those fields must be set before any
 * listener fires. auth is set in onCreate and navController in onViewCreated, both before the
 * listeners are attached. Confirming reloads the user and moves on only once the address shows as
 * verified. Cancelling, by button or back press, asks first and then returns to the login screen.
 */
package com.mileria.android.liboapp.ui.login

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.databinding.FragmentVerifyEmailBinding
import app.base.ui.AppUtils

class VerifyEmailFragment : Fragment() {

    /**
     * Set in onCreateView and rebound each time the view is recreated.
     */
    lateinit var binding: FragmentVerifyEmailBinding
    lateinit var auth: FirebaseAuth
    lateinit var navController: NavController
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        auth = Firebase.auth
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentVerifyEmailBinding.bind(
            inflater.inflate(
                R.layout.fragment_verify_email, container, false
            )
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be assigned before any listener below can fire, since UserReloadedListener and the
        // back dialog both navigate through it.
        navController = view.findNavController()

        binding.emailIdVerifyMsg.text = auth.currentUser?.email

        // A mail is sent each time onViewCreated runs while the address is unverified; with no
        // signed-in user nothing is sent.
        auth.currentUser?.let { currentUser ->
            if (!currentUser.isEmailVerified) {
                auth.currentUser?.sendEmailVerification()?.addOnCompleteListener(
                    VerifyEmailTaskListener(this)
                )?.addOnFailureListener(
                    VerifyEmailFailureListener(this)
                )
            }
        }

        binding.emailVerificationDone.setOnClickListener(VerificationDoneClickListener(this, view))

        binding.cancelVerification.setOnClickListener {
            // Goes through the back dispatcher, so the callback below shows the same confirmation
            // dialog instead of leaving directly.
            requireActivity().onBackPressed()
        }

        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // does not stack up across view recreations.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    AlertDialog.Builder(requireContext()).apply {

                        setTitle("Cancel Email Confirmation")
                        setMessage("Do you want to cancel email confirmation? Your account will not be created.")
                        setPositiveButton("YES") { _, _ ->
                            navController.navigate(R.id.action_verifyEmailFragment_to_loginFragment)
                        }
                        setNegativeButton("NO", DismissDialogListener)

                    }.show()
                }
            })
    }


    class VerificationDoneClickListener(val fragment: VerifyEmailFragment, val anchor : View) :
        View.OnClickListener {
        /**
         * Only success is handled; if the reload fails, nothing is shown.
         */
        override fun onClick(v: View?) {
            // reload the user to pick up a fresh verification state
            fragment.auth.currentUser?.reload()
                ?.addOnSuccessListener(UserReloadedListener(this))
        }
    }

    class UserReloadedListener(val clickListener : VerificationDoneClickListener) : OnSuccessListener<Void> {
        override fun onSuccess(result: Void?) {
            // Reads the reloaded state; if the user is null or still unverified, control falls
            // through to the snackbar.
            clickListener.fragment.auth.currentUser?.let {
                if (it.isEmailVerified) {
                    clickListener.fragment.navController.navigate(R.id.action_verifyEmailFragment_to_userDetailsFragment)
                    // Skips the snackbar after navigating.
                    return
                }
            }
            AppUtils.showIndefiniteSnackbar(clickListener.anchor,"Please check your inbox and verify you email")
        }
    }

    /** Tells the user where the verification mail went; a failure is shown by VerifyEmailFailureListener. */
    class VerifyEmailTaskListener(val fragment: VerifyEmailFragment) : OnCompleteListener<Void> {
        /**
         * Reaches the user only on success and only while the fragment still has a view, because
         * fragment.view is null once the view is gone.
         */
        override fun onComplete(task: Task<Void>) {
            if (task.isSuccessful) {
                fragment.view?.let {
                    AppUtils.showShortSnackbar(it, "Verification mail sent to ${fragment.auth.currentUser?.email}")
                }
            }
        }
    }

    class VerifyEmailFailureListener(val fragment: VerifyEmailFragment) : OnFailureListener {
        override fun onFailure(e: Exception) {
            fragment.context?.let { AppUtils.showShortToast(it, e.localizedMessage ?: "Something went wrong!") }
        }
    }

    object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Cancelling only closes the dialog, which leaves the user on this screen with the
            // back callback still active.
            dialog?.cancel()
        }
    }
}
