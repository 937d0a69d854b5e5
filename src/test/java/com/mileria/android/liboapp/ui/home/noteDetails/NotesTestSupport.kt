package com.mileria.android.liboapp.ui.home.noteDetails

import android.content.Context
import androidx.core.os.bundleOf
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.LiboDatabaseI
import com.mileria.android.liboapp.data.models.Note
import com.mileria.android.liboapp.ui.home.MainActivity
import com.mileria.android.liboapp.ui.login.await
import com.mileria.android.liboapp.ui.login.idle
import com.mileria.android.liboapp.ui.login.resetLogin
import com.mileria.android.liboapp.util.createDataStore
import android.os.Looper
import com.mileria.android.liboapp.ui.home.nav
import com.mileria.android.liboapp.ui.home.unique
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Helpers for the note, comments and report screens: a signed-in reader, seeded notes and the main screen. */
object NotesTestSupport {

    /** Signs [username] in with email as the login flow leaves it, or anonymously when [anonymous]. */
    fun signIn(context: Context, username: String, anonymous: Boolean = false) {
        // Starts from resetLogin so each call begins from the same login state, whatever an
        // earlier test left behind.
        resetLogin(context)
        val auth = FirebaseAuth.getInstance()
        if (anonymous) {
            auth.signInAnonymously().await()
        } else {
            // The address is built from the username, so a username can be used only once per run:
            // creating the same address twice fails.
            auth.createUserWithEmailAndPassword("$username@example.com", "secret123").await()
            auth.currentUser!!.updateProfile(UserProfileChangeRequest.Builder().setDisplayName(username).build()).await()
        }
        // The DataStore edit is a suspend call; runBlocking returns only after the username is
        // stored.
        runBlocking {
            context.createDataStore(name = "user_details").edit { it[stringPreferencesKey("key_username")] = username }
        }
        // commit rather than apply, so the flags are written before the activity launched next
        // reads them.
        context.getSharedPreferences("utilsSharedPreference", Context.MODE_PRIVATE).edit()
            .putBoolean("isFirstRun", false).putBoolean("isSignedOut", false).commit()
    }

    fun user(username: String, token: String? = null) {
        val data = hashMapOf<String, Any?>("username" to username, "followersCount" to 0L, "followingCount" to 0L)
        // fcmTkn is written only when a token is given, so a user without one can also be tested.
        token?.let { data["fcmTkn"] = it }
        db().collection("users").document(username).set(data).await()
    }

    /** Writes a note as the upload service does and returns it as the screens receive it. */
    fun note(author: String, attachments: List<Map<String, String>> = emptyList(), description: String = "Mitosis in plant cells"): Note {
        // A unique id keeps notes from different tests apart in the shared database.
        val id = unique("note")
        val note = Note(
            id, "Cell biology", description, author, "Author $author", "", "Public", 0L, 0L, 0L, 1.0, 3L,
            Timestamp.now(), 0L, attachments, listOf("biology"), "APPROVED", null, null, null, "like-$id", "comment-$id"
        )
        db().collection("notes").document(id).set(note).await()
        return note
    }

    /** Runs the main looper, moving its clock on, until [done] holds or ten seconds pass. */
    fun settle(done: () -> Boolean) {
        // Wall-clock limit of ten seconds; on timeout it returns without failing, so callers must
        // assert afterwards.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Each pass moves the main looper clock on by 50 ms so delayed posts run; the 20 ms
            // sleep gives background work time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done() || System.currentTimeMillis() > end) return
            Thread.sleep(20)
        }
    }

    fun db(): FirebaseFirestore = FirebaseFirestore.getInstance()

    fun doc(path: String): DocumentSnapshot = db().document(path).get().await()!!

    fun room(context: Context) = LiboDatabaseI.getDatabaseInstance(context)

    fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * The primary navigation fragment is the screen now shown; the !! throws if nothing has been
     * navigated to yet.
     */
    fun MainActivity.current(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    /** Opens note details on [note] as the feed does. */
    fun MainActivity.openNote(note: Note): NoteDetailsFragment {
        // Passes the note under the "note" key; idle lets the fragment be created before the cast.
        nav().navigate(R.id.noteDetailsFragment, bundleOf("note" to note))
        idle()
        return current() as NoteDetailsFragment
    }
}
