/*
 * Shows the app's settings screen and sends every settings row to one click handler, which picks a
 * branch by comparing the clicked view with the binding's views. onCreate prepares Remote Config
 * and a Functions client. onViewCreated binds the layout, makes the toolbar the action bar and
 * hides the profile rows for signed-out or anonymous users. Account deletion removes the Firebase
 * Auth user first and, only on success, hands off to DeleteAccountAction with the username flow
 * from the "user_details" DataStore. Edit profile reads the username from the same store, loads
 * the profile through ProfileViewModel and navigates with it.
 */
package com.mileria.android.liboapp.ui.home.settings

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.stringPreferencesKey
import com.mileria.android.liboapp.util.createDataStore
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.base.ui.inflateLoadingDialog
import app.base.ui.showSnackbar
import app.base.ui.toast
import app.inject.settings.DeleteAccountAction
import app.inject.settings.FeedbackEmailListener
import app.inject.settings.UsernameFlow
import app.inject.settings.SettingsFragmentBase
import app.ui.binding.FragmentSettingsBinding
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.viewmodels.ProfileViewModel
import app.web.view.WebPageViewer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The fragment is its own click listener, so every wired settings row ends up in onClick.
 */
class SettingsFragment : SettingsFragmentBase(R.layout.fragment_settings), View.OnClickListener {

    private val profileViewModel by viewModels<ProfileViewModel>()

    /**
     * Remote Config, Firestore and Auth are shared process-wide instances, obtained when the
     * fragment is constructed.
     */
    val remoteConfig = Firebase.remoteConfig
    val firestore = FirebaseFirestore.getInstance()
    val auth = FirebaseAuth.getInstance()
    /**
     * Captured once at construction: onViewCreated decides row visibility from this snapshot,
     * while deletion reads auth.currentUser again.
     */
    private val currentUser = auth.currentUser
    /**
     * Assigned in onCreate, so it must not be read before that callback has run.
     */
    lateinit var functions: FirebaseFunctions
    private lateinit var binding: FragmentSettingsBinding
    /**
     * Holds the progress dialog shown while deletion runs, so the failure listener can cancel it.
     */
    var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Functions client is bound to the asia-east2 region.
        functions = FirebaseFunctions.getInstance("asia-east2")

        // Settings
        val configSettings = remoteConfigSettings { minimumFetchIntervalInSeconds = 3600 }
        // The XML defaults apply until a fetch is activated; with a 3600-second minimum interval,
        // a second feedback tap within one hour reuses the cached values instead of fetching
        // again.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.setConfigSettingsAsync(configSettings)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow behaves like the back key, and the event is reported as
                // consumed.
                requireActivity().onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is lateinit and set only here, so onClick depends on the view having been
        // created.
        binding = FragmentSettingsBinding.bind(view)

        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.settingsToolbar)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Without this, selecting the up arrow would not reach onOptionsItemSelected.
        setHasOptionsMenu(true)

        binding.settingSendFeedback.setOnClickListener(this)
        binding.settingPrivacyPolicy.setOnClickListener(this)
        binding.settingTermsConditions.setOnClickListener(this)

        // Profile actions are only offered to signed-in, non-anonymous users.
        if (currentUser == null || currentUser!!.isAnonymous) {
            binding.settingEditProfile.visibility = View.GONE
            binding.settingDeleteAccount.visibility = View.GONE
        } else {
            binding.settingDeleteAccount.visibility = View.VISIBLE
            binding.settingEditProfile.visibility = View.VISIBLE
            // Listeners are attached only in this branch, so the hidden profile rows never respond
            // for signed-out or anonymous users.
            binding.settingEditProfile.setOnClickListener(this)
            binding.settingDeleteAccount.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        when {
            // Branches use identity checks against the binding's views; a click from any other
            // view matches no branch and does nothing.
            v === binding.settingDeleteAccount -> {
                AlertDialog.Builder(requireContext())
                    .setMessage("Are you sure, you want to delete your account?")
                    .setNegativeButton("NO", DialogInterface.OnClickListener { dialog, _ ->
                        dialog.cancel()
                    })
                    .setPositiveButton("YES") { _, _ ->

                        loadingDialog = requireContext().inflateLoadingDialog()
                        // The dialog is cancelled on failure, and by the delete chain on success.
                        loadingDialog?.show()

                        // Reads the live user instead of the field captured at construction.
                        auth.currentUser?.let { user ->
                            user.delete()
                                .addOnSuccessListener {
                                    val userDetailsPref = requireContext().createDataStore(name = "user_details")
                                    // The username is the Firestore document id, so it is read
                                    // from the stored user details; the chain deletes the user
                                    // document and its data, signs out and opens the login screen.
                                    lifecycleScope.launch {
                                        DeleteAccountAction(this@SettingsFragment, UsernameFlow(userDetailsPref.data))()
                                    }
                                }
                                .addOnFailureListener {
                                    // The loading dialog is dismissed before the error is
                                    // reported.
                                    loadingDialog?.cancel()
                                    Log.d("SettingsFragment",
                                            "onClick: delete accout failed .. Error: $it")

                                    // Firebase raises this when the last sign-in is too old for a
                                    // sensitive operation such as deletion, so the user is asked
                                    // to sign in again; any other error shows its message in a
                                    // toast.
                                    if (it is FirebaseAuthRecentLoginRequiredException) {
                                        requireView().showSnackbar("Please re-login and try again.")
                                    } else {
                                        requireContext().toast("Something went wrong!. Error: ${it.message}")
                                    }
                                }
                        }
                    }
                    .show()
            }

            v === binding.settingEditProfile -> {
                // Uses the same DataStore name as the deletion path, so both read the same stored
                // user details.
                val userDetailsPref = requireContext().createDataStore(name = "user_details")
                // Yields null when key_username was never stored.
                val usernameFlow = userDetailsPref.data.map { preferences ->
                    preferences[stringPreferencesKey("key_username")]
                }
                // Run in the view's scope: the observer below needs the view's lifecycle owner.
                viewLifecycleOwner.lifecycleScope.launch {
                    // Only the current username is read, so one click navigates once.
                    usernameFlow.first().let {
                        // A missing username ends the click without loading or navigating.
                        it?.let {
                            // Observed with the view's lifecycle owner, so the observer is removed
                            // when the view is destroyed.
                            profileViewModel.loadUser(it).observe(viewLifecycleOwner, Observer {
                                liboUser ->
                                liboUser?.let { user ->
                                    val action = SettingsFragmentDirections
                                            .actionSettingsFragmentToEditProfileFragment(user)
                                    // A null user leaves the screen unchanged; navigation only
                                    // happens once the profile has loaded.
                                    // A second tap's load lands after the first has navigated away.
                                    if (findNavController().currentDestination?.id == R.id.settingsFragment) {
                                        // The loaded user is passed as the navigation argument to
                                        // the edit-profile screen.
                                        findNavController().navigate(action)
                                    }
                                }
                            })
                        }
                    }
                }
            }

            v === binding.settingSendFeedback -> {
                // The listener runs when the fetch completes, whether it succeeded or failed, and
                // FeedbackEmailListener receives this fragment.
                remoteConfig.fetchAndActivate()
                        .addOnCompleteListener(FeedbackEmailListener(this))
            }

            v === binding.settingPrivacyPolicy -> {
                // Opens the privacy policy page in a WebPageViewer hosted by the activity.
                WebPageViewer(requireActivity()).show("https://app.example/pages/legal/privacy-policy.html")
            }


            v === binding.settingTermsConditions -> {
                // Opens the terms and conditions page the same way.
                WebPageViewer(requireActivity()).show("https://app.example/pages/legal/tc.html")
            }
        }
    }
}
