package com.mileria.android.liboapp.ui.home

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.login.await
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

/** Runs the main looper, clock included, until [done] holds (or about a second without one). */
fun settle(done: (() -> Boolean)? = null) {
    // With a condition the wait lasts up to 8 s, otherwise it just drains for about 1 s. A timeout
    // returns quietly, so callers assert afterwards to fail with a clear message.
    val end = System.currentTimeMillis() + if (done == null) 1000 else 8000
    while (true) {
        // idleFor moves the shadow clock 50 ms so delayed posts run. The sleep below gives
        // background callbacks time to post their results back to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done?.invoke() == true || System.currentTimeMillis() > end) return
        Thread.sleep(10)
    }
}

/**
 * Eight characters of a random UUID, e.g. "reader" + "3f2a9c1b". This keeps users and documents
 * from different tests apart in the shared backend.
 */
fun unique(prefix: String) = prefix + UUID.randomUUID().toString().take(8)

/** A signed-in start as the login flow leaves it: auth user, flags and the stored username. */
fun signIn(context: Context, username: String, anonymous: Boolean = false) {
    val auth = FirebaseAuth.getInstance()
    // Signing out first keeps the previous test's user from carrying over.
    auth.signOut()
    if (anonymous) auth.signInAnonymously().await()
    else auth.createUserWithEmailAndPassword("$username@mail.test", "secret123").await()
    // commit() writes synchronously, so an activity launched right after already sees these flags.
    context.getSharedPreferences("utilsSharedPreference", Context.MODE_PRIVATE).edit()
        .putBoolean("isFirstRun", false).putBoolean("isSignedOut", false).commit()
    runBlocking { context.createDataStore("user_details").edit { it[stringPreferencesKey("key_username")] = username } }
}

fun setPins(context: Context, vararg pins: String) {
    context.getSharedPreferences("PINS_SHARED_PREF", Context.MODE_PRIVATE).edit()
        .putStringSet("pins", pins.toSet()).commit()
}

fun seedNote(id: String, title: String, seconds: Long, pins: List<String>, username: String = "author") {
    FirebaseFirestore.getInstance().collection("notes").document(id).set(mapOf(
        "title" to title, "description" to "About $title", "username" to username,
        "uploadBy" to username, "profilePic" to "", "shareWith" to "public",
        "comments" to 0L, "likes" to 0L, "dislikes" to 0L, "vxld_ratio" to 1.0, "views" to 3L,
        "timestamp" to Timestamp(seconds, 0), "attachmentsSize" to 0L,
        "attachments" to listOf<Map<String, String>>(), "pins" to pins, "review" to "APPROVED"
    )).await()
}

/**
 * The settle after setup lets start-up work finish before the test touches the activity.
 */
fun launchMain(intent: Intent? = null): MainActivity =
    (if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
    else Robolectric.buildActivity(MainActivity::class.java, intent)).setup().get().also { settle() }

fun MainActivity.nav(): NavController =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

/**
 * Both !! throw if the nav host is absent or no destination is primary yet.
 */
fun MainActivity.current(): Fragment =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

fun allTexts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The view showing [text], searched from [root]. */
fun findText(root: View, text: String): View? = when {
    root is TextView && root.text.toString() == text -> root
    // Depth-first, in child order; the first matching TextView wins.
    root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { findText(root.getChildAt(it), text) }.firstOrNull()
    else -> null
}
