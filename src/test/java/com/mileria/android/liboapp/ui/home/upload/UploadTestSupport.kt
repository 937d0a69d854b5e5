package com.mileria.android.liboapp.ui.home.upload

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.auth.FirebaseAuth
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.home.MainActivity
import com.mileria.android.liboapp.ui.login.await
import com.mileria.android.liboapp.ui.login.idle
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric

/** Signs a user in as the login flow leaves it: the account, the flags and the stored username. */
fun signInAs(context: Context, username: String): String {
    val auth = FirebaseAuth.getInstance()
    // Signs out first so the session of an earlier test is not reused.
    auth.signOut()
    // Accounts outlive a test in the stand-in, so a later test signs in to the one made before.
    val signIn = auth.signInWithEmailAndPassword("$username@example.com", "secret123")
    // Finishes the sign-in attempt; a failure means the account does not exist yet, so it is
    // created and created accounts stay signed in.
    idle()
    if (!signIn.isSuccessful) auth.createUserWithEmailAndPassword("$username@example.com", "secret123").await()
    // commit() writes at once, so the flags are in place before the activity reads them on launch.
    context.getSharedPreferences("utilsSharedPreference", Context.MODE_PRIVATE).edit()
        .putBoolean("isFirstRun", false).putBoolean("isSignedOut", false).commit()
    runBlocking { context.createDataStore("user_details").edit { it[stringPreferencesKey("key_username")] = username } }
    // Returns the uid the upload uses in its folder names.
    return FirebaseAuth.getInstance().currentUser!!.uid
}

/** Runs the main looper until [done] holds; work on other threads (IO coroutines, copies) gets time too. */
fun waitUntil(seconds: Int = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        // Throws "timed out" once the deadline passes, instead of waiting for ever.
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        // Sleeping between rounds gives background threads time to post their results.
        Thread.sleep(10)
    }
}

fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

/**
 * The last child of the nav host is the destination on screen.
 */
fun MainActivity.screen(): Fragment =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments.last()
