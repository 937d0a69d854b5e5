/*
 * Decides what the first splash screen does on entry: go to sign-in, go to email verification, or
 * reveal the get-started button that leads to the second splash screen. The Firebase auth handle
 * is fetched in onCreate, which runs before onViewCreated, so the lateinit field is set when the
 * checks read it. A signed-out flag in private shared preferences is checked first, then the
 * current user. Only an unverified user without a Google account waits on an asynchronous reload.
 */
package com.mileria.android.liboapp.ui.login

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.mileria.android.liboapp.R
import app.ui.binding.ButtonFrameBinding as FragmentFirstSplashScreenBinding

class FirstSplashScreenFragment : Fragment() {
    private lateinit var binding: FragmentFirstSplashScreenBinding
    private lateinit var auth: FirebaseAuth
    /**
     * Holds the fragment's NavController so each click can navigate without looking it up again.
     */
    private class NavigateToSecondSplashListener(private val controller: NavController) :
        View.OnClickListener {
        override fun onClick(view: View) {
            controller.navigate(R.id.action_firstSplashScreenFragment_to_secondSplashScreenFragment2)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        auth = Firebase.auth
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentFirstSplashScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val controller = Navigation.findNavController(view)

        // The button is wired first but hidden, so it becomes usable only when a branch below
        // shows it.
        binding.getStartedBtn.setOnClickListener(NavigateToSecondSplashListener(controller))
        binding.getStartedBtn.visibility = View.GONE

        val prefs: SharedPreferences =
            requireActivity().getSharedPreferences("utilsSharedPreference", Context.MODE_PRIVATE)
        // A stored signed-out flag wins over any cached user, and a missing key reads as false.
        if (prefs.getBoolean("isSignedOut", false)) {
            controller.navigate(R.id.action_firstSplashScreenFragment_to_signInFragment)
        } else if (auth.currentUser == null || auth.currentUser!!.isEmailVerified || GoogleSignIn.getLastSignedInAccount(
                context
            ) != null
        ) {
            // Reached when there is no user, the user is verified, or a Google account is signed
            // in.
            binding.getStartedBtn.visibility = View.VISIBLE
        } else {
            // The user here exists, is unverified and has no Google account; reload refreshes the
            // verification state before it is checked again.
            auth.currentUser?.reload()?.addOnSuccessListener {
                // A user still unverified after reload goes to the verify screen.
                if (auth.currentUser != null && !auth.currentUser!!.isEmailVerified) {
                    Log.d("FirstSplashScreenFragme", "onViewCreated: called verified false")
                    controller.navigate(R.id.action_firstSplashScreenFragment_to_verifyEmailFragment)
                } else {
                    binding.getStartedBtn.visibility = View.VISIBLE
                }
            }?.addOnFailureListener {
                // A failed reload still shows the button, so the screen keeps a way forward.
                binding.getStartedBtn.visibility = View.VISIBLE
            }
        }
    }
}
