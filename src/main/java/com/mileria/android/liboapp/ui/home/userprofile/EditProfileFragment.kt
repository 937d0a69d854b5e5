/*
 * Lets the signed-in user edit their display name, bio and profile picture, first filling the form
 * from navigation arguments and then from saved state after recreation. On Done the name is
 * checked and a loading dialog is shown. Then either the picked image is uploaded to Firebase
 * Storage and handed to ProfileImageUpdater, or the Firebase Auth profile is updated directly and
 * handed to UserDetailsUpdater. saveProfile writes the fields to the user's Firestore document,
 * keyed by username, dismisses the dialog, goes back and calls the updateProfile cloud function,
 * while the bio is also written to a local DataStore on a background coroutine.
 */
package com.mileria.android.liboapp.ui.home.userprofile

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.mileria.android.liboapp.util.createDataStore
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.UploadTask
import com.google.android.gms.tasks.Task
import com.mileria.android.liboapp.R
import app.base.profile.DbUpdateFailureListener
import app.base.profile.DbUpdateSuccessListener
import app.base.profile.EditProfileFragmentArgs
import app.base.profile.ProfileImageUpdater
import app.base.profile.SaveProfileCoroutine
import app.base.profile.TaskResultContinuation
import app.base.profile.UserDetailsUpdater
import app.ui.binding.FormBinding
import app.dialog.ProfilePictureDialog
import app.base.ui.AppUtils
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements the ProfilePictureDialog listener, so an image picked in that dialog comes back
 * through onProfileImageSelected.
 */
class EditProfileFragment : Fragment(R.layout.fragment_edit_profile), ProfilePictureDialog.OnProfileImageSelectedListener {
    private lateinit var binding: FormBinding
    val args: EditProfileFragmentArgs by navArgs()
    private lateinit var functions: FirebaseFunctions
    private val db = FirebaseFirestore.getInstance()
    /**
     * Read once when the fragment is constructed, so a later sign-in change is not seen by the
     * Done handler.
     */
    val currentUser = FirebaseAuth.getInstance().currentUser
    private val usersCollection = db.collection("users")
    /**
     * Holds either the existing photo URL from the arguments or a newly picked local URI.
     */
    private var profileImageUri: Uri? = null
    /**
     * Only when this is true does Done upload the image to Storage.
     */
    private var hasNewProfileImage: Boolean = false
    /**
     * Created on each Done tap and dismissed by both the success and failure callbacks in
     * saveProfile.
     */
    private var progressDialog: Dialog? = null

    companion object {
        const val NO_VALUE = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // saveProfile uses this lateinit field, so it relies on onCreate having run first.
        functions = FirebaseFunctions.getInstance("asia-east2")
    }

    override fun onProfileImageSelected(uri: Uri?) {
        profileImageUri = uri
        // Setting the flag here makes the next Done tap upload the picked image instead of only
        // updating the name and bio.
        hasNewProfileImage = true
        binding.profileImage.setImageURI(uri)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Handles the toolbar up arrow the same way as the back button.
            requireActivity().onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Stores the current field text and image state so that onViewCreated can overwrite the
        // argument values after recreation.
        outState.run {
            putString("displayName", binding.fullName.editText?.text.toString())
            putString("bio", binding.bio.editText?.text.toString())
            putString("profileImageUri", profileImageUri.toString())
            putBoolean("hasNewProfileImage", hasNewProfileImage)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FormBinding.bind(view)

        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.profileToolbar)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Without this call, onOptionsItemSelected would not receive the up arrow.
        setHasOptionsMenu(true)

        // Starts from the stored photo URL with hasNewProfileImage still false, so an unchanged
        // picture is not uploaded again.
        profileImageUri = Uri.parse(args.details.photoUrl)
        Glide.with(requireContext())
            .load(args.details.photoUrl)
            .placeholder(R.drawable.ic_profile_pic_default)
            .into(binding.profileImage)
        binding.fullName.editText?.setText(args.details.displayName)
        binding.bio.editText?.setText(args.details.bio)

        // Runs after the argument values are set, so restored edits win over the navigation
        // arguments.
        savedInstanceState?.also {
            profileImageUri = Uri.parse(it.getString("profileImageUri"))
            hasNewProfileImage = it.getBoolean("hasNewProfileImage")
            Glide.with(requireContext())
                .load(profileImageUri)
                .placeholder(R.drawable.ic_profile_pic_default)
                .into(binding.profileImage)
            binding.fullName.editText?.setText(it.getString("displayName"))
            binding.bio.editText?.setText(it.getString("bio"))
        }

        binding.done.setOnClickListener {
            val nameLength = binding.fullName.editText?.text.toString().length
            // Only an empty name is rejected, so a name of only spaces passes.
            if (nameLength == 0) {
                binding.fullName.isErrorEnabled = true
                binding.fullName.error = "Please fill this field"
            } else {
                binding.fullName.isErrorEnabled = false
                binding.fullName.error = null

                progressDialog = AppUtils.createLoadingDialog(requireContext())
                progressDialog?.show()

                val bio: String = if (binding.bio.editText?.text.toString()
                                .isNotEmpty()
                ) {
                    binding.bio.editText?.text.toString()
                } else {
                    ""
                }
                val displayName: String = binding.fullName.editText?.text.toString()

                val username = args.details.username
                val user = currentUser

                // The Auth and Firestore updates start only when a user is signed in.
                if (user != null) {
                    val profileUpdatesBuilder = UserProfileChangeRequest.Builder()
                    profileUpdatesBuilder.setDisplayName(displayName)
                    if (profileImageUri != null && hasNewProfileImage) {
                        val imageUri = profileImageUri!!
                        val imageUriString = imageUri.toString()
                        // Keep the picked file's extension, falling back to .jpg
                        val extension: String = if (imageUriString.contains('.')) {
                            // For example, ".../IMG_01.png" gives ".png", because the substring
                            // starts at the last dot of the whole URI string.
                            imageUriString.substring(imageUriString.lastIndexOf("."))
                        } else {
                            ".jpg"
                        }

                        // Stores the file as profileImages/<username><extension>, so a later
                        // upload with the same extension replaces the earlier object.
                        val storageRef = FirebaseStorage.getInstance()
                            .reference
                            .child("profileImages")
                            .child("$username$extension")

                        // The upload is chained through TaskResultContinuation, built with the
                        // same storage reference, and its result goes to ProfileImageUpdater along
                        // with the builder, username, bio and display name.
                        storageRef.putFile(imageUri)
                            .continueWithTask(TaskResultContinuation<UploadTask.TaskSnapshot, Task<Uri>>(storageRef))
                            .addOnCompleteListener(ProfileImageUpdater(this, profileUpdatesBuilder, username, bio, displayName))
                    } else {
                        // Without a new image the builder sets only the display name, so the Auth
                        // photo is left unchanged.
                        user.updateProfile(profileUpdatesBuilder.build())
                            .addOnCompleteListener(UserDetailsUpdater(this, username, bio, displayName))
                    }
                }

                val userDetailsDataStore = requireContext().createDataStore(name = "user_details")
                // Starts whatever the network path does, on a coroutine scope not tied to the
                // fragment, so it is not cancelled when the fragment goes away.
                CoroutineScope(Dispatchers.IO)
                    .launch { SaveProfileCoroutine(this@EditProfileFragment, userDetailsDataStore, bio)() }
            }
        }

        binding.profileImage.setOnClickListener {
            ProfilePictureDialog(this).show(requireActivity().supportFragmentManager, "chooseProfilePhotoDialog")
        }
    }

    fun saveProfile(userName: String, bio: String, displayName: String, photoUrl: String?) {
        // A null photoUrl leaves the document's photoUrl field untouched, and only displayName and
        // bio are written.
        val map = if (photoUrl != null) {
            hashMapOf("displayName" to displayName, "bio" to bio, "photoUrl" to photoUrl)
        } else {
            hashMapOf("displayName" to displayName, "bio" to bio)
        }

        usersCollection.run {
            document(userName).update(map)
                .addOnSuccessListener {
                    progressDialog?.dismiss()
                    // Goes back as soon as the Firestore write succeeds, before the cloud function
                    // replies.
                    activity?.onBackPressed()

                    // For example, with photoUrl null the original argument URL is sent, so the
                    // function always gets a picture value.
                    val profilePicUrl = photoUrl ?: args.details.photoUrl
                    val validationRequest = hashMapOf(
                        "username" to userName,
                        "uploadBy" to displayName,
                        "profilePic" to profilePicUrl
                    )

                    // The function's result goes only to the shared listeners, and nothing here
                    // shows it to the user.
                    functions.getHttpsCallable("updateProfile")
                        .call(validationRequest)
                        .addOnSuccessListener(DbUpdateSuccessListener)
                        .addOnFailureListener(DbUpdateFailureListener)
                }
                .addOnFailureListener {
                    progressDialog?.dismiss()
                    // Uses the safe call because the fragment may be detached by the time the
                    // write fails.
                    context?.let { context -> AppUtils.showShortToast(context, "Profile not updated, please try again") }
                }
        }
    }
}
