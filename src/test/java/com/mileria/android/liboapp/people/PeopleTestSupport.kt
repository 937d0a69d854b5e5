package com.mileria.android.liboapp.people

import com.mileria.android.liboapp.ui.home.nav

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.home.MainActivity
import com.mileria.android.liboapp.ui.login.await
import com.mileria.android.liboapp.ui.login.idle
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Helpers for the profile, settings, search and notifications tests. */

val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()

/** A signed-in email user whose users/{username} document and stored username are in place. */
fun signIn(context: Context, username: String, fields: Map<String, Any> = emptyMap()) {
    val auth = FirebaseAuth.getInstance()
    // Signs out first, so a user left signed in by an earlier test is not the current one.
    auth.signOut()
    // Creating an account fails for an email already registered, so each call needs a username not
    // used before.
    val user = auth.createUserWithEmailAndPassword("$username@example.com", "secret1").await()!!.user!!
    // Later map entries win, so fields can override uid, email and seedUser's defaults.
    seedUser(username, mapOf("uid" to user.uid, "email" to "$username@example.com") + fields)
    // The flags a returning signed-in user has, so the start-up screens skip first-run and login.
    context.getSharedPreferences("utilsSharedPreference", Context.MODE_PRIVATE).edit()
        .putBoolean("isFirstRun", false).putBoolean("isSignedOut", false).commit()
    // Blocks until the DataStore write is done, so a screen launched next reads this username.
    runBlocking { context.createDataStore("user_details").edit { it[stringPreferencesKey("key_username")] = username } }
}

fun seedUser(username: String, fields: Map<String, Any> = emptyMap()) {
    // set replaces the whole document, so fields left over from an earlier seed are dropped.
    db.collection("users").document(username).set(
        mapOf("username" to username, "displayName" to username, "bio" to "", "postsCount" to 0L,
            "followersCount" to 0L, "followingCount" to 0L) + fields
    ).await()
}

/**
 * Timestamp(seconds, 0): the default of 1000 s sits before any time the tests pass explicitly.
 */
fun seedNote(id: String, username: String, title: String, description: String = "", seconds: Long = 1_000L) {
    db.collection("notes").document(id).set(
        mapOf("title" to title, "description" to description, "username" to username, "uploadBy" to username,
            "timestamp" to Timestamp(seconds, 0), "attachments" to arrayListOf<Map<String, String>>(),
            "pins" to arrayListOf("maths"))
    ).await()
}

fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

fun MainActivity.open(action: Int, args: Bundle? = null): Fragment {
    nav().navigate(action, args)
    settle()
    // The last child fragment of the nav host is the destination just navigated to.
    return currentFragment()
}

/**
 * Throws NoSuchElementException when the nav host holds no fragment yet.
 */
fun MainActivity.currentFragment(): Fragment =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments.last()

/** Runs the main looper (and its clock, for layout frames) while background work (DataStore, paging) finishes. */
fun settle(rounds: Int = 30) = repeat(rounds) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }

fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)

fun Fragment.text(id: Int): String = view<TextView>(id).text.toString()

/**
 * Depth-first, in child order, so the list follows the on-screen order of the layout.
 */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/**
 * The !! throws when the read task yields no snapshot.
 */
fun doc(path: String) = db.document(path).get().await()!!
