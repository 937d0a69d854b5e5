/*
 * Hosts the main layout and passes activity results to an UpgradeFragment while the current
 * navigation destination is labelled "fragment_upgrade"; at other destinations the result is only
 * logged.
 */
package com.mileria.android.liboapp.ui.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.base.ui.BaseMainActivity
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.mileria.android.liboapp.R

class MainActivity : BaseMainActivity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val navController = findNavController(R.id.nav_host_fragment)
        val title = navController.currentDestination?.label
        Log.d("MainActivity", "onActivityResult: current fragment label == $title")
        // Only the upgrade label is handled, so every other label falls through with no action.
        @Suppress("NON_EXHAUSTIVE_WHEN")
        when (title) {
            "fragment_upgrade" -> {
                val currentFragment: Fragment? = supportFragmentManager.fragments.lastOrNull()
                // The result goes to the first child of the last fragment in the activity's
                // fragment manager, and only if that child is an UpgradeFragment.
                val nestedFrag = currentFragment?.childFragmentManager?.fragments?.get(0)
                if (nestedFrag != null && nestedFrag is UpgradeFragment) nestedFrag.onActivityResult(
                    requestCode, resultCode, data
                )
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Reading this property gets the analytics instance once the activity is created; the
        // value is not kept.
        Firebase.analytics
    }
}
