package app.base.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.auth.FirebaseAuth
import com.mikhaellopez.circularimageview.CircularImageView
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.login.LoginActivity

/**
 * Bottom sheet that serves as the navigation menu. Each menu entry navigates or signs out and then
 * calls dismiss() on this fragment.
 */
class NavigationDrawerFragment : BottomSheetDialogFragment(), View.OnClickListener {
    companion object {
        const val TAG = "NavigationOnDismiss"
        const val DEFAULT_FLAG = 0
    }

    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    val auth: FirebaseAuth = FirebaseAuth.getInstance()

    object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Content is inflated and set before BottomSheetBehavior.from is called, because the
        // behavior is read from the view's parent, and that parent only exists once setContentView
        // has run.
        val dialog = BottomSheetDialog(requireContext(), theme)
        val view = View.inflate(requireContext(), R.layout.fragment_navigation_drawer, null)

        dialog.setContentView(view)
        val parent = view.parent as View
        bottomSheetBehavior = BottomSheetBehavior.from(parent)
        bottomSheetBehavior.setPeekHeight(-1)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging the sheet fully away calls dismiss(), the same call the menu actions make.
                if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    this@NavigationDrawerFragment.dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        val signOutTv = view.findViewById<TextView>(R.id.nav_logout)
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            // When a signed-in user matches isAnonymous(), the entry reads as sign in. onClick compares
            // this text against the literal "Sign Out", so the sign-out string resource must stay
            // identical to it or the confirmation dialog never appears.
            signOutTv.text = if (user.isAnonymous)
                resources.getString(R.string.sign_in)
            else resources.getString(R.string.sign_out)
        } else signOutTv.text = resources.getString(R.string.sign_out)

        val myProfileItem = view.findViewById<TextView>(R.id.nav_my_profile)
        val draftsItem = view.findViewById<TextView>(R.id.upload_drafts)
        val settingsItem = view.findViewById<TextView>(R.id.nav_settings)
        val logoutItem = view.findViewById<TextView>(R.id.nav_logout)
        val upgradeItem = view.findViewById<TextView>(R.id.upgrade)
        logoutItem.setOnClickListener(this)
        draftsItem.setOnClickListener(this)
        myProfileItem.setOnClickListener(this)
        settingsItem.setOnClickListener(this)
        upgradeItem.setOnClickListener(this)
        val profilePic = view.findViewById<CircularImageView>(R.id.nav_profile_pic)
        val userAuth = auth.currentUser
        if (userAuth != null) {
            // The profile picture loads only for a current user that does not match isAnonymous(). In every
            // other case the view is hidden rather than left empty.
            if (!userAuth.isAnonymous) Glide.with(this).load(auth.currentUser?.photoUrl).into(profilePic)
            else profilePic.visibility = View.GONE
        } else profilePic.visibility = View.GONE

        dialog.setOnShowListener(DialogInterface.OnShowListener {
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // Clearing the framework sheet container's background lets the inflated layout's own
            // background show through. The !! means this assumes the design_bottom_sheet id is
            // always present in the dialog.
            bottomSheet!!.background = null
        })
        return dialog
    }

    /**
     * dismiss() runs first, then auth.signOut(). After that, the isSignedOut flag is written to
     * "utilsSharedPreference" before LoginActivity starts, so the flag is already stored when that
     * activity opens.
     */
    fun signOut() {
        dismiss()
        auth.signOut()
        requireActivity().getSharedPreferences(
            "utilsSharedPreference",
            Context.MODE_PRIVATE
        )
            .edit().putBoolean("isSignedOut", true).apply()
        requireActivity().startActivity(Intent(requireActivity(), LoginActivity::class.java))
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.nav_logout -> {
                val state = (view as TextView).text
                // Only the exact text "Sign Out" asks for confirmation. Any other label calls
                // signOut() at once.
                if (state == "Sign Out") {
                    AlertDialog.Builder(requireContext())
                        .setMessage("Are you sure you want to sign out?")
                        .setPositiveButton(
                            "YES"
                        ) { _, _ -> signOut() }
                        .setNegativeButton("NO", CancelClickListener)
                        .show()
                } else signOut()
            }
            R.id.upload_drafts -> {
                val controller = NavHostFragment.findNavController(this)
                controller.navigate(R.id.action_homeFragment_to_draftsFragment, Bundle())
                dismiss()
            }
            R.id.nav_my_profile -> {
                // Opening the profile requires a current user who does not match isAnonymous(). A null
                // "username" is passed to the profile destination.
                if (FirebaseAuth.getInstance().currentUser != null && !FirebaseAuth.getInstance().currentUser!!.isAnonymous) {
                    val controller = NavHostFragment.findNavController(this)
                    val bundle = Bundle()
                    bundle.putString("username", null)
                    controller.navigate(R.id.action_homeFragment_to_profileFragment, bundle)
                    dismiss()
                } else AppUtils.showShortToast(requireContext(), "You're not signed in.")
            }
            R.id.nav_settings -> {
                val controller = NavHostFragment.findNavController(this)
                controller.navigate(R.id.action_homeFragment_to_settingsFragment, Bundle())
                dismiss()
            }
            R.id.upgrade -> {
                val controller = NavHostFragment.findNavController(this)
                controller.navigate(R.id.action_homeFragment_to_upgradeFragment, Bundle())
                dismiss()
            }
            else -> {}
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Log.d(TAG, "onDismiss: called")
        // The flag is reset on every dismissal, no matter which path closed the sheet.
        AppUtils.isBottomSheetShown = false
    }

    override fun onStart() {
        super.onStart()
        // The sheet state is set again on each start, after the behavior was created in
        // onCreateDialog.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
