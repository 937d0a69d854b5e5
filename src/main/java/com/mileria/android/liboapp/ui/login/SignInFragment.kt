/*
 * Signs a user in through Firebase Auth by one of three paths: anonymous sign-in, email and
 * password, or Google. The email and Google paths both end in checkUserExists, which looks up the
 * signed-in uid in the Firestore "users" collection and passes the outcome to separate listener
 * classes. The Google path runs in steps: the button opens TermsDialogFragment, its callback
 * onContinue launches the Google intent, onActivityResult reads the account, and
 * firebaseAuthWithGoogle exchanges its ID token for a Firebase credential. One loading dialog,
 * created in onViewCreated, is shared by every path, so all of them must start after that method
 * has run.
 */
package com.mileria.android.liboapp.ui.login

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase
import com.mileria.android.liboapp.R
import app.dialog.TermsDialogFragment
import app.inject.login.SignInFailureListener
import app.inject.login.UserCheckSuccessListener
import app.base.ui.AppUtils
import com.mileria.android.liboapp.databinding.FragmentSignInBinding

class SignInFragment : Fragment(), TermsDialogFragment.TermsListener {
    /**
     * Assigned in onCreate, before any click listener can use it.
     */
    private lateinit var auth: FirebaseAuth
    /**
     * Built in onCreate to request an ID token for the default web client ID;
     * firebaseAuthWithGoogle turns that token into a Firebase credential.
     */
    private lateinit var googleSignInClient: GoogleSignInClient
    lateinit var navController: NavController
    private lateinit var binding: FragmentSignInBinding
    /**
     * Each sign-in path shows this dialog before its async call and dismisses or cancels it when
     * the call finishes.
     */
    lateinit var progressBarDialog: Dialog
    /**
     * Holds true for 2000 ms after the first back press; handleOnBackPressed reads it to decide
     * whether to exit.
     */
    private var backPressedOnce: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize firebase auth
        auth = Firebase.auth


        //Initialize google sign in options
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()


        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSignInBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = view.findNavController()
        progressBarDialog = AppUtils.createLoadingDialog(requireContext())

        // skip button listener signs in ANONYMOUSLY
        binding.skipButton.setOnClickListener {
            progressBarDialog.show()
            // Passing the activity scopes the listener to that activity's lifecycle, so it is
            // removed when the activity stops.
            auth.signInAnonymously()
                .addOnCompleteListener(requireActivity()) { task: Task<AuthResult> ->
                    if (task.isSuccessful) {
                        AppUtils.resetFirstRunFlags(requireActivity())
                        navController.navigate(
                            R.id.action_signInFragment_to_mainActivity
                        )

                        progressBarDialog.dismiss()
                    } else {
                        AppUtils.showIndefiniteSnackbar(
                            requireView(),
                            "Authentication failed. Try any other method."
                        )
                        Log.d(TAG, "onViewCreated: anon user auth failed")
                        progressBarDialog.dismiss()
                    }
                }
                .addOnFailureListener {
                    AppUtils.showIndefiniteSnackbar(
                        requireView(),
                        it.localizedMessage ?: "Authenticated Failed!"
                    )
                    progressBarDialog.dismiss()
                }
        }

        // Sign up fragment click listener
        binding.dontHaveAnAccount.setOnClickListener {
            navController.navigate(
                R.id.action_signInFragment_to_loginFragment
            )
        }

        // sign in button listener
        binding.signInBtn.setOnClickListener {

            //            checking input validation
            val condition = validateForm(binding.emailSignIn, binding.passwordFieldSignIn)
            // On false, validateForm has already shown a toast or a field error, so nothing more
            // is done here.
            if (condition) {

//                Show progress dialog
                progressBarDialog.show()

                val email = binding.emailSignIn.editText?.text.toString()
                val password = binding.passwordFieldSignIn.editText?.text.toString()

                // On success the dialog closes before the Firestore lookup starts, and an empty
                // Bundle is passed because this path has no photo URL. Failures are handled only
                // by the failure listener below.
                auth.signInWithEmailAndPassword(email, password)
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            //                                dismiss progress dialog
                            progressBarDialog.dismiss()
                            // As after Google sign-in: the user's document gives the stored name.
                            checkUserExists(Bundle())
                        }
                    }
                    .addOnFailureListener {
                        Log.w(TAG, "signInWithEmail:failure", it)
                        AppUtils.showShortToast(
                            requireContext(),
                            it.localizedMessage ?: "Something went wrong!"
                        )

                        //                                dismiss progress dialog
                        progressBarDialog.dismiss()
                    }
            }
        }

        //Password forgot click listener
        binding.forgotPassword.setOnClickListener {
            // Only emptiness is checked here, not the email pattern that validateForm applies.
            val email = binding.emailSignIn.editText?.text.toString()


            if (email.isNotEmpty()) {
                val builder = AlertDialog.Builder(requireContext())
                builder.apply {
                    setTitle("Password Reset Confirmation")
                    setMessage("We'll send a password reset link at $email to reset your password.")
                    // The reset email is requested only after the user confirms with SEND.
                    setPositiveButton("SEND") { _, _ ->
                        Firebase.auth.sendPasswordResetEmail(
                            email
                        )
                            .addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    // The fragment's view may be gone by the time the request
                                    // finishes; in that case no snackbar is shown.
                                    this@SignInFragment.view?.let {
                                        AppUtils.showShortSnackbar(
                                            it,
                                            "Password reset link sent to $email."
                                        )
                                    }
                                }
                            }
                            .addOnFailureListener {
                                AppUtils.showShortToast(
                                    requireContext(),
                                    it.localizedMessage ?: "Something went wrong!"
                                )
                            }
                    }
                    setNegativeButton("CANCEL") { dialog, _ ->
                        dialog.cancel()
                    }
                }
                builder.show()
            } else {
                AppUtils.showShortToast(requireContext(), "Please enter your email")
            }
        }

        /** click listener for google sign in */
        binding.signInGoogleButton.setOnClickListener {
            // The "google_method" tag is the value onContinue checks. Passing this fragment as the
            // listener is how control returns here after the user accepts.
            val dialog = TermsDialogFragment("google_method", this)
            dialog.show(requireActivity().supportFragmentManager, "TermsAndConditionsDialog")
        }

        /** Handling Back button*/
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (backPressedOnce) {
                        requireActivity().finishAffinity()
                    } else {
                        backPressedOnce = true
                        AppUtils.showShortToast(requireContext(), "click BACK again to exit")

                        // Clears the flag 2000 ms later. For example, presses at 0 ms and 1500 ms
                        // exit the app, but presses at 0 ms and 2500 ms only show the toast twice.
                        Handler(Looper.getMainLooper()).postDelayed({
                            backPressedOnce = false
                        }, 2000)
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for the request launched in onContinue are handled.
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)
                if (account != null) {
                    firebaseAuthWithGoogle(account)
                }
            } catch (e: ApiException) {
                // Google Sign In failed, update UI appropriately
                Log.w(TAG, "signInResult:failed code=" + e.message)
                // Status code 7 gets a fixed network-error message; any other code shows the
                // exception's message.
                if (e.statusCode == 7) {
                    AppUtils.showShortToast(requireContext(), "Sign in failed!. Network error")
                } else {
                    AppUtils.showShortToast(requireContext(), "Sign in failed!. ${e.message}")
                }

                // Closes the dialog that onContinue showed before launching the intent.
                progressBarDialog.cancel()
            }
        }
    }

    private fun firebaseAuthWithGoogle(account: GoogleSignInAccount) {

        // The access token is passed as null, so only the ID token requested in onCreate is used.
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        Log.d(TAG, "firebaseAuthWithGoogle: current user == ${auth.currentUser?.isAnonymous}")
        auth.signInWithCredential(credential)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // This bundle carries the account's photo URL on to the listeners that
                    // checkUserExists attaches.
                    val bundle = Bundle()
                    // An account without a photo passes "none", which the details screen reads as absent.
                    bundle.putString("photoUrl", account.photoUrl?.toString() ?: "none")
                    // check whether the user already exists in the users collection
                    checkUserExists(bundle)

                } else {
                    // When the task fails, this runs as well as the failure listener below.
                    AppUtils.showShortToast(requireContext(), "Sign in failed!")
                    progressBarDialog.cancel()
                }
            }
            .addOnFailureListener {
                Log.d(TAG, "firebaseAuthWithGoogle: ${it.message}")
                AppUtils.showShortToast(
                    requireContext(),
                    it.localizedMessage ?: "Something went wrong!"
                )

                progressBarDialog.cancel()
            }
    }

    /**
     * Finds documents whose "uid" field equals the current Firebase user's uid. The fragment, the
     * Firestore instance and the bundle go to the success listener, and the fragment and bundle go
     * to the failure listener; what happens after the lookup is decided by those listeners.
     */
    private fun checkUserExists(bundle: Bundle) {
        val db = FirebaseFirestore.getInstance()
        val userRef = db.collection("users")
        val query = userRef.whereEqualTo("uid", FirebaseAuth.getInstance().currentUser?.uid).get()

        query.addOnSuccessListener(UserCheckSuccessListener(this, db, bundle))
            .addOnFailureListener(SignInFailureListener(this, bundle))
    }

    //Check for form validation
    private fun validateForm(emailLayout: TextInputLayout, passwordLayout: TextInputLayout): Boolean {
        // Becomes true only when every check below passes.
        var condition = false
        val mail = emailLayout.editText?.text.toString()
        val pass = passwordLayout.editText?.text.toString()

        // Checks run in order: empty fields, then email pattern, then password length. Only the
        // first failing check is reported.
        if (mail.isEmpty() || pass.isEmpty()) {
            AppUtils.showShortToast(requireContext(), "Please fill all the fields")
            Log.d(TAG, "validateForm: called empty function")
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            Log.d(TAG, "validateForm: email validated called")
            emailLayout.isErrorEnabled = true
            emailLayout.error = "Invalid Email!"
        } else {
            emailLayout.isErrorEnabled = false
            emailLayout.error = null
            if (pass.length < 6) {
                passwordLayout.isErrorEnabled = true
                passwordLayout.error = "Incorrect Password!"
            } else {
                passwordLayout.isErrorEnabled = false
                passwordLayout.error = null
                condition = true
            }
        }

        return condition
    }

    companion object {
        private const val TAG = "SignInFragment"
        /**
         * Links the startActivityForResult call in onContinue to the check in onActivityResult.
         */
        private const val RC_GOOGLE_SIGN_IN = 1002
    }

    /**
     * Called by TermsDialogFragment once the user continues; only "google_method" is acted on. The
     * dialog shown here is cancelled on failure by onActivityResult or firebaseAuthWithGoogle.
     */
    override fun onContinue(signMethod: String) {
        if (signMethod == "google_method") {
            progressBarDialog.show()
            // The intent comes from the client built in onCreate, so the ID token request applies
            // to it.
            val signInIntent = googleSignInClient.signInIntent
            startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN)
        }
    }
}
