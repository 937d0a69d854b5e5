/*
 * Signs a user up by email and password, by Google, or anonymously through the skip button. The
 * email and Google buttons first open a terms dialog with this fragment as its listener, and the
 * dialog calls back onContinue with the method string it was given. The email path creates the
 * account and hands the outcome to SignUpResultListener and SignUpFailureListener. The Google path
 * launches the sign-in intent, turns the returned account into a Firebase credential in
 * onActivityResult, and then looks the user up in Firestore. Every async path shows
 * progressBarDialog before it starts, and its callbacks cancel or dismiss it, so the dialog must
 * exist before any button is pressed.
 */
package com.mileria.android.liboapp.ui.login

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.R

import app.ui.binding.FragmentSignUpBinding
import app.dialog.TermsDialogFragment
import app.dialog.TermsDialogFragment.TermsListener
import app.inject.login.SignUpFailureListener
import app.inject.login.SignUpResultListener
import app.inject.login.UserCheckFailureListener
import app.inject.login.UserDocSuccessListener
import app.base.ui.createLoadingDialog
import app.base.ui.resetFirstRunFlags
import app.base.ui.showIndefiniteSnackbar
import app.base.ui.showShortToast

/**
 * Implements TermsListener so the terms dialog can report which sign-up method to continue with.
 */
class SignUpFragment : Fragment(), TermsListener {
    /**
     * Assigned in onCreateView, so reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: FragmentSignUpBinding
    private lateinit var auth: FirebaseAuth
    /**
     * Taken from the fragment's view in onViewCreated, and used by the skip and sign-in buttons.
     */
    lateinit var navController: NavController
    private lateinit var googleSignInClient: GoogleSignInClient
    lateinit var progressBarDialog: Dialog // common dialog instance to be used by called methods.

    companion object{
        const val ZERO_VALUE = 0
        private const val TAG = "LoginFragment"
    }

    /**
     * Exchanges the Google ID token for a Firebase credential and signs in with it. Both listeners
     * run on the main thread, so they can show toasts and close the dialog. On success the
     * Firestore user check continues the flow and receives the photo bundle.
     */
    private fun firebaseAuthWithGoogle(account: GoogleSignInAccount){
        // Passes only the ID token and no access token; the token is present because onCreate asks
        // for it.
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        val task = auth.signInWithCredential(credential)
        task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, object : OnCompleteListener<AuthResult> {
            override fun onComplete(task: Task<AuthResult>) {
                if (task.isSuccessful) {
                    val bundle = Bundle()
                    // An account without a photo passes "none", which the details screen reads as absent.
                    bundle.putString("photoUrl", account.photoUrl?.toString() ?: "none")
                    checkIfUserAlreadyExist(bundle)
                } else {
                    requireContext().showShortToast("Sign in failed!")
                    progressBarDialog.cancel()
                }
            }
        })
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, object : OnFailureListener{
            override fun onFailure(e: Exception) {
                // Logs the exception and shows its localized message, or a generic text if there
                // is none.
                Log.w(TAG, "firebaseAuthWithGoogle: $e")
                requireContext().showShortToast(e.localizedMessage?: "Something went wrong!")
                progressBarDialog.cancel()
            }


        })

    }

    /**
     * Receives the Google account picker result that onContinue started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the Google sign-in intent started in onContinue
        if (requestCode == 1001) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Passing ApiException makes a failed sign-in throw, and the catch below handles
                // it.
                val account: GoogleSignInAccount? = task.getResult(ApiException::class.java)
                if (account != null) firebaseAuthWithGoogle(account)
            }catch (e: ApiException){
                Log.w(TAG, "signInResult:failed code=" + e.message)
                // Status code 7 gets a network-error message; any other code shows the exception's
                // own message.
                if (e.statusCode == 7) {
                    requireContext().showShortToast("Sign in failed!. Network error")
                }else{
                    requireContext().showShortToast("Sign in failed!. ${e.message}")
                }
                progressBarDialog.cancel()
            }
        }

    }

    /**
     * Sets up Firebase auth and the Google client before the view exists. requestIdToken with the
     * web client id makes the returned account carry the ID token that firebaseAuthWithGoogle
     * needs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        auth = Firebase.auth
        val gso: GoogleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
        googleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)
    }




    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_sign_up, container, false)
        binding = FragmentSignUpBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the view to be attached to its navigation host, which is why this runs here and
        // not in onCreate.
        navController = Navigation.findNavController(view)
        // Created once per view, before the click handlers that show it and the callbacks that
        // close it.
        progressBarDialog = requireContext().createLoadingDialog()

         // Signs in anonymously. On success it resets the first-run flags and then goes to the
         // main activity.
         binding.skipButton.setOnClickListener {
                 progressBarDialog.show()
                 val signInTask = auth.signInAnonymously()
                 // Scoped to the activity, so this listener is removed if the activity stops
                 // before the task completes.
                 signInTask.addOnCompleteListener(requireActivity(), object : OnCompleteListener<AuthResult> {
                     override fun onComplete(task: Task<AuthResult>) {
                         if (task.isSuccessful){
                             requireActivity().resetFirstRunFlags()
                                 navController.navigate(
                                     R.id.action_loginFragment_to_mainActivity,
                                     null
                                 )
                             progressBarDialog.dismiss()
                         }else{

                                 requireView().showIndefiniteSnackbar("Authentication failed. Try any other method.")
                                 Log.d(TAG, "onViewCreated: anon user auth failed")
                                 progressBarDialog.dismiss()
                         }
                     }

                 })
                 signInTask.addOnFailureListener(object : OnFailureListener {
                     override fun onFailure(e: Exception) {
                         requireView().showIndefiniteSnackbar(e.localizedMessage?: "Authenticated Failed!")
                         progressBarDialog.dismiss()
                     }
                 })
             }

        // Reads the fields as strings and opens the terms dialog only when validateForm passes,
        // tagging it "email_method" so onContinue creates the account.
        binding.signUpBtn.setOnClickListener {
                val email = "${binding.email.editText?.text}"
                val password = "${binding.passwordField.editText?.text}"
                if(validateForm(email,password, "${binding.confirmPasswordField.editText?.text}")){
                    val termDialog = TermsDialogFragment("email_method",this)
                    termDialog.show(requireActivity().supportFragmentManager,"TermsAndConditionsDialog")
                }

        }


        // Switches to the sign-in screen with no arguments.
        binding.alreadyHaveAcnt.setOnClickListener {
                navController.navigate(R.id.action_loginFragment_to_signInFragment, null)
        }

        // Google sign-up skips form validation and goes straight to the terms dialog, tagged
        // "google_method".
        binding.signInGoogleButton.setOnClickListener {
                val termDialog = TermsDialogFragment("google_method",this)
                termDialog.show(requireActivity().supportFragmentManager,"TermsAndConditionsDialog")
        }
    }

    /**
     * Checks email, then password length, then the confirmation, and stops at the first failure. A
     * field that passes has its error cleared, and fields after a failure keep their old state.
     * For example, a valid email with password "abc12" sets the password error, leaves the confirm
     * field unchecked, and returns false. Empty fields only raise a toast and leave all field
     * errors as they were.
     */
    private fun validateForm(email: String, password: String, confirmPassword: String): Boolean {
        var validated: Boolean = false
        if (email.isEmpty() || password.isEmpty() || confirmPassword.isEmpty()){
            requireContext().showShortToast("Please fill all the fields")
            Log.d(TAG, "validateForm: called empty function")
        }else{
            when{
                (!Patterns.EMAIL_ADDRESS.matcher(email).matches())->{
                    Log.d(TAG, "validateForm: email validated called")
                    binding.email.isErrorEnabled = true
                    binding.email.error = "Please enter a valid email id"
                }
                else -> {
                    binding.email.isErrorEnabled = false
                    binding.email.error = null
                    when{
                        (password.length < 6)->{
                            binding.passwordField.isErrorEnabled = true
                            binding.passwordField.error = "Password should be at least 6 characters"
                        }
                        else->{
                            binding.passwordField.isErrorEnabled = false
                            binding.passwordField.error = null
                            when{
                                (password != confirmPassword)->{
                                    binding.confirmPasswordField.isErrorEnabled = true
                                    binding.confirmPasswordField.error = "Password and Confirm Password does not match"
                                }
                                else->{
                                    binding.confirmPasswordField.isErrorEnabled = false
                                    binding.confirmPasswordField.error = null
                                    validated = true
                                }
                            }
                        }
                    }
                }

            }
        }
        return validated
    }


    /**
     * Queries the "users" collection for documents whose uid matches the signed-in user. The
     * success and failure listeners get this fragment and the bundle, so they can continue the
     * flow.
     */
    private fun checkIfUserAlreadyExist(bundle: Bundle){
        val firestore = FirebaseFirestore.getInstance()
        val task = firestore.collection("users").whereEqualTo("uid", FirebaseAuth.getInstance().currentUser?.uid).get()
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, UserDocSuccessListener(this, firestore, bundle))
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, UserCheckFailureListener(this, bundle))
    }

    /**
     * Called by the terms dialog once the user accepts. Any method string other than the two
     * handled here does nothing.
     */
    override fun onContinue(signMethod: String) {
        if (signMethod == "email_method"){
            // Reads the fields again at this point, so account creation uses whatever text they
            // hold when the dialog is accepted.
            val email = "${binding.email.editText?.text}"
            val password = "${binding.passwordField.editText?.text}"
            progressBarDialog.show()
            val createUserTask = auth.createUserWithEmailAndPassword(email, password)
            createUserTask.addOnCompleteListener(requireActivity(),
                SignUpResultListener(
                    this
                )
            )
            createUserTask.addOnFailureListener(requireActivity(),
                SignUpFailureListener(
                    this
                )
            )
        }else if(signMethod == "google_method"){
            val signUpIntent = googleSignInClient.signInIntent
            progressBarDialog.show()
            // Request code 1001 is the value onActivityResult checks to recognise this result.
            startActivityForResult(signUpIntent, 1001)
        }
    }

}
