/*
 * Collects a username, full name, bio and optional profile picture after sign-in, then saves them.
 * A username is looked up by document id in the users collection when its field loses focus or on
 * the first Next press for that name. The result is cached in usernameCheckResult so a later press
 * can go ahead. A validated press passes two connectivity checks, then updates the Firebase Auth
 * profile, uploading a chosen picture to Storage first or else using the argument photo or a
 * fallback URL, and writes the details to a local data store whose job dismisses the loading
 * dialog. The chosen picture URI and the username survive recreation through the saved state
 * bundle.
 */
package com.mileria.android.liboapp.ui.login

import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.storage.FirebaseStorage
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.util.createDataStore
import app.base.ui.AppUtils
import app.dialog.ProfilePictureDialog
import app.inject.login.DialogDismissHandler
import app.inject.login.ProfilePicUploadListener
import app.inject.login.SaveUserDetailsCoroutine
import app.inject.login.UserDetailsFailureLogger
import app.inject.login.UserDetailsSavedListener
import app.inject.login.UserDetailsSaver
import app.ui.binding.FragmentUserDetailsBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the picture dialog's listener, so a picked image comes back through
 * onProfileImageSelected while this fragment is alive.
 */
class UserDetailsFragment : Fragment(), ProfilePictureDialog.OnProfileImageSelectedListener {
    val firestore = FirebaseFirestore.getInstance()
    /**
     * Read with !! when the fragment object is constructed, so a signed-in user must already exist
     * before this fragment is created.
     */
    val currentUser = FirebaseAuth.getInstance().currentUser!!
    val usersCollection = firestore.collection("users")
    private lateinit var binding: FragmentUserDetailsBinding
    lateinit var navController: NavController
    /**
     * Picture chosen in ProfilePictureDialog; when it is non-null, saving takes the Storage upload
     * path instead of setting a photo URL directly.
     */
    private var profileImageUri: Uri? = null
    /**
     * Last username looked up and whether it was free; Next only trusts this pair when its first
     * element equals the current text, e.g. ("alice", true) lets "alice" through, while "alice2"
     * starts a fresh lookup.
     */
    private var usernameCheckResult: Pair<String, Boolean>? = null
    /**
     * Photo parsed from the photoUrl argument; it is also the profile photo saved when no new
     * picture has been chosen.
     */
    private var defaultPhotoUri: Uri? = null

    /**
     * Shows the picked image at once and keeps the URI for the upload and for onSaveInstanceState.
     */
    override fun onProfileImageSelected(uri: Uri?) {
        profileImageUri = uri
        Log.d(TAG, "onImageSelected: uri = $uri")
        binding.profileImageLoginScree.setImageURI(uri)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentUserDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {
        const val defaultIndex = 0
        private const val TAG = "UserDetailsFragment"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null profileImageUri is not stored, so onViewCreated keeps the argument photo.
        profileImageUri?.let { outState.putString("profileImageUri", it.toString()) }
        // The username text is restored in onViewCreated after the argument photo has been
        // applied.
        outState.putString("username", binding.username.editText?.text.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)

        // The value "none" means there is no argument photo, so the bundled default drawable is
        // shown and defaultPhotoUri stays null; any other value is parsed and loaded through
        // Glide.
        if (arguments?.get("photoUrl") != "none") {
            defaultPhotoUri = Uri.parse(requireArguments().getString("photoUrl"))
            Glide.with(this).load(defaultPhotoUri).into(binding.profileImageLoginScree)
        } else {
            binding.profileImageLoginScree.setImageResource(R.drawable.ic_profile_pic_default)
        }

        // Restoring after the argument photo has been loaded lets a previously chosen picture
        // replace it on screen.
        if (savedInstanceState != null) {
            Log.d(TAG, "onViewCreated: ${savedInstanceState.getString("profileImageUri")}")
            if (savedInstanceState.containsKey("profileImageUri")) {
                profileImageUri = Uri.parse(savedInstanceState.getString("profileImageUri"))
                binding.profileImageLoginScree.setImageURI(
                    Uri.parse(
                        savedInstanceState.getString(
                            "profileImageUri"
                        )
                    )
                )
            }
            binding.username.editText?.setText(savedInstanceState.getString("username"))
        }

        binding.userDetailsNextBtn.setOnClickListener {
            val username = binding.username.editText?.text.toString()
            var isFormValidated = false

            // Checks run in order: username, then full name, then availability; only the first
            // failing field gets an error, so full name is not flagged while username is empty.
            if (username.isEmpty()) {
                binding.username.isErrorEnabled = true
                binding.username.error = "Please fill this field"
            } else {
                binding.username.isErrorEnabled = false
                binding.username.error = null
                if (binding.fullName.editText?.text.toString().isEmpty()) {
                    binding.fullName.isErrorEnabled = true
                    binding.fullName.error = "Please fill this field"
                } else {
                    binding.fullName.isErrorEnabled = false
                    binding.fullName.error = null

                    // A name not yet looked up starts an asynchronous check and leaves
                    // isFormValidated false, so the user must press Next again once the result has
                    // arrived.
                    if (username != usernameCheckResult?.first) {
                        // username has not been checked for yet
                        checkUsernameAvailability()
                    } else {
                        // username already checked for, see the result
                        isFormValidated = usernameCheckResult?.second ?: false
                    }
                }
            }
            if (isFormValidated) {
                Log.d(TAG, "onViewCreated: form validated after click")

                // The loading dialog stays up until the data store job completes, or is dismissed
                // at once when either connectivity check fails.
                val dialog = AppUtils.createLoadingDialog(requireContext()).apply { show() }

                if (AppUtils.isNetworkConnected(requireContext())) {
                    // isNetworkConnected is checked on the main thread and hasInternetAccess
                    // inside this IO coroutine; both must pass before anything is saved.
                    CoroutineScope(Dispatchers.IO).launch {
                        if (AppUtils.hasInternetAccess()) {

                            fun addUserDetailsToDb(username: String) {
                                Log.d(TAG, "addUserDetailsToDb: called")

                                // check if bio has no content
                                val bio = if (binding.bio.editText?.text.toString().isNotEmpty())
                                    binding.bio.editText?.text.toString()
                                else
                                    ""

                                // Builds the Auth profile change with the full name as display
                                // name; the photo is added later by ProfilePicUploadListener after
                                // an upload, or directly in the else branch below.
                                fun updateUserDetails(
                                    username: String
                                ) {
                                    Log.d(TAG, "updateUserDetails: called")

                                    val user = currentUser

                                    if (user != null) {
                                        val profileUpdates = UserProfileChangeRequest.Builder()

                                        profileUpdates.displayName =
                                            binding.fullName.editText?.text.toString()

                                        Log.d(
                                            TAG,
                                            "updateUserDetails: profileIMageuri == $profileImageUri"
                                        )
                                        when {
                                            profileImageUri != null -> {
                                                // The Storage object name is the username plus the
                                                // text from the URI string's last dot, e.g. username
                                                // "alice" and a URI ending in "photo.png" give
                                                // "alice.png"; a URI with no dot at all gets ".jpg".
                                                val childName: String =
                                                    if (profileImageUri.toString()
                                                            .contains('.')
                                                    ) {
                                                        val lastIndex =
                                                            profileImageUri.toString()
                                                                .lastIndexOf(".")
                                                        username + profileImageUri.toString()
                                                            .substring(
                                                                lastIndex
                                                            )
                                                    } else {
                                                        username + ".jpg"
                                                    }

                                                // The picture is stored as profileImages/<childName>
                                                // in the default Storage bucket.
                                                val profileImagesRef =
                                                    FirebaseStorage.getInstance().getReference()
                                                        .child("profileImages").child(
                                                            childName
                                                        )
                                                val uploadTask =
                                                    profileImagesRef.putFile(profileImageUri!!)
                                                with(uploadTask) {
                                                    // The continuation rethrows an upload failure so it
                                                    // reaches the listener as a failed task; on success
                                                    // it chains to fetching the download URL, which
                                                    // ProfilePicUploadListener receives along with the
                                                    // pending profile change, the username and the bio.
                                                    continueWithTask(
                                                        Continuation { task ->
                                                            if (!task.isSuccessful) {
                                                                task.exception?.let {
                                                                    throw it
                                                                }
                                                            }
                                                            profileImagesRef.downloadUrl
                                                        }
                                                    ).addOnCompleteListener(
                                                        ProfilePicUploadListener(
                                                            this@UserDetailsFragment,
                                                            profileUpdates,
                                                            username,
                                                            bio
                                                        )
                                                    )
                                                }
                                            }
                                            else -> {
                                                // With no chosen picture nothing is uploaded: the
                                                // argument photo, or else the fixed fallback URL, is
                                                // set as photoUri and the profile update is sent
                                                // straight away.
                                                with(user.updateProfile(profileUpdates.apply {
                                                    photoUri =
                                                        defaultPhotoUri ?: Uri.parse("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/profile_pic_default.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                                                }.build())) {
                                                    // UserDetailsSavedListener handles completion of the
                                                    // profile update, and UserDetailsFailureLogger is
                                                    // registered separately for its failure.
                                                    addOnCompleteListener(
                                                        UserDetailsSavedListener(
                                                            this@UserDetailsFragment,
                                                            username,
                                                            bio
                                                        )
                                                    )
                                                    addOnFailureListener(UserDetailsFailureLogger)
                                                }
                                            }
                                        }
                                    }
                                }

                                updateUserDetails(username)

                                // The local save starts right after the Firebase calls are issued
                                // and does not wait for them to finish.
                                val dataStore = requireContext().createDataStore(name = "user_details")
                                val userDetailsJob = CoroutineScope(Dispatchers.Main).launch {
                                    SaveUserDetailsCoroutine(dataStore, username, bio).run()
                                }

                                // Dismissal of the dialog is tied to this local save job only, not
                                // to the upload or the profile update tasks.
                                userDetailsJob.invokeOnCompletion(DialogDismissHandler(this@UserDetailsFragment, dialog))
                            }
                            addUserDetailsToDb(username)
                        } else {
                            dialog.dismiss()
                            AppUtils.showIndefiniteSnackbar(requireView(), "No Internet connection.")
                        }
                    }
                } else {
                    dialog.dismiss()
                    AppUtils.showIndefiniteSnackbar(requireView(), "No Internet connection.")
                }


            }
        }

        // Losing focus runs the availability check early, so the first Next press can often use a
        // cached result.
        binding.username.editText?.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                checkUsernameAvailability()
            }
        }

        // The dialog is shown on the activity's fragment manager and reports its choice back to
        // this fragment.
        binding.profileImageLoginScree.setOnClickListener {
            ProfilePictureDialog(this@UserDetailsFragment).show(
                requireActivity().supportFragmentManager,
                "chooseProfilePhotoDialog"
            )
        }
    }

    // Fetches the messaging token, then hands the user details on to the token listener
    fun fetchFcmToken(
        username: String,
        userId: String,
        bio: String,
        displayName: String,
        photoUrl: String,
        email: String
    ) {
        // The token arrives asynchronously; UserDetailsSaver receives it together with the user
        // details passed here.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            UserDetailsSaver(
                this,
                userId,
                username,
                email,
                displayName,
                bio,
                photoUrl
            )
        )
    }

    /**
     * Validates the typed name and records whether it is available in usernameCheckResult; empty
     * text does nothing.
     */
    private fun checkUsernameAvailability() {
        val username = binding.username.editText?.text.toString()
        if (username.isNotEmpty()) {
            // A slash would split the document path below, so it is refused before the lookup.
            if (username.contains('/')) {
                binding.username.run {
                    isErrorEnabled = true
                    error = "/ is not allowed in username"
                }
                return
            }

            binding.usernameProgressBar.visibility = View.VISIBLE

            // The username itself is the document id in users, so the existence of that document
            // means the name is taken.
            val usernameDoc = usersCollection.document(username)
            with(usernameDoc.get()) {
                // Both listeners run on the main thread because they update views.
                addOnSuccessListener(TaskExecutors.MAIN_THREAD) { documentSnapshot ->
                    if (!documentSnapshot.exists()) {
                        // Runs only when no document exists, so a taken name is reported as taken
                        // before its characters are checked. Only a–z, A–Z, 0–9, underscore and
                        // hyphen pass, and the scan stops at the first other character: "bob
                        // smith" gives the whitespace message and "a.b" gives ". is not allowed".
                        // In that case no result is recorded, so the next Next press looks the
                        // name up again.
                        var isCharAllowed = true
                        for (index in username.indices) {
                            val char = username[index]
                            when {
                                char in 'a'..'z' || char in 'A'..'Z'
                                        || char in '0'..'9'
                                        || listOf('_', '-').contains(char) -> {
                                    isCharAllowed = true
                                }
                                else -> {
                                    binding.username.run {
                                        isErrorEnabled = true
                                        if (char == ' ') {
                                            error =
                                                "whitespace is not allowed in username"
                                        } else {
                                            error =
                                                "$char is not allowed in username"
                                        }
                                    }
                                    isCharAllowed = false
                                    break
                                }
                            }
                        }
                        if (isCharAllowed) {
                            Log.d(TAG, "checkUsernameAvailability: username is allowed")
                            binding.username.run {
                                isErrorEnabled = false
                                error = null
                            }
                            with(binding.username) {
                                helperText = "@$username is available"
                                setHelperTextColor(
                                    ColorStateList.valueOf(
                                        Color.parseColor(
                                            "#38A818"
                                        )
                                    )
                                )
                            }
                            binding.usernameProgressBar.visibility = View.GONE
                            binding.usernameAck.visibility = View.VISIBLE
                            binding.usernameAck.setImageResource(R.drawable.ic_check_circle_green)
                            // Recording (username, true) is what lets the next Next press with
                            // unchanged text pass validation.
                            usernameCheckResult = Pair(username, true)
                        }
                    } else {
                        with(binding.username) {
                            helperText = "@$username is already taken"
                            setHelperTextColor(ColorStateList.valueOf(Color.RED))
                        }
                        binding.usernameProgressBar.visibility = View.GONE
                        binding.usernameAck.visibility = View.VISIBLE
                        binding.usernameAck.setImageResource(R.drawable.ic_cancel_circle_red)
                        // Recording (username, false) makes later Next presses with this text stop
                        // quietly without another lookup.
                        usernameCheckResult = Pair(username, false)
                    }
                }
                // On a failed lookup only a toast is shown, and usernameCheckResult keeps its
                // earlier value.
                addOnFailureListener(TaskExecutors.MAIN_THREAD) { exception ->
                    Log.d(TAG, "onViewCreated: exception occurred $exception")
                    AppUtils.showShortToast(
                        requireContext(),
                        exception.localizedMessage ?: "Something went wrong!"
                    )
                }
            }
        }
    }
}
