package com.mileria.android.liboapp.ui.home

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.paging.PagingSource
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.AppUtils
import app.base.ui.NoteAdapter
import app.base.ui.SwipeCallback
import app.notes.paging.NotesPagingSource
import com.google.android.material.chip.Chip
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.LiboDatabaseI
import com.mileria.android.liboapp.data.models.Note
import com.mileria.android.liboapp.ui.login.LoginActivity
import com.mileria.android.liboapp.ui.login.await
import com.mileria.android.liboapp.util.createDataStore
import com.mileria.android.liboapp.util.firebasenotifications.FirebaseService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // The drawer's open flag lives in a static object: each test starts as a fresh process does.
    @Before
    fun drawerClosed() {
        // Set before each test, since the flag survives from one test to the next within the
        // process.
        AppUtils.isBottomSheetShown = false
    }

    /**
     * The feed's NoteAdapter is the first of the ConcatAdapter's adapters.
     */
    private fun HomeFragment.feed(): NoteAdapter =
        (binding.recyclerView.adapter as ConcatAdapter).adapters[0] as NoteAdapter

    /**
     * snapshot holds only the items paged in so far, without placeholders.
     */
    private fun HomeFragment.titles() = feed().snapshot().items.map { it.title }

    private fun MainActivity.home() = current() as HomeFragment

    /** Seeds three notes under fresh pins; the user follows the first two pins. */
    private fun seedFeed(): List<String> {
        // Fresh pin names, so notes seeded by other tests never match this feed.
        val p = listOf(unique("pa"), unique("pb"), unique("pc"))
        seedNote(unique("n"), "Older", 1_000, listOf(p[0]))
        // Carries a followed pin and an unfollowed one; one followed pin is enough to be listed.
        seedNote(unique("n"), "Newer", 2_000, listOf(p[1], "other"))
        // The newest note, but its pin is not followed, so it must not appear.
        seedNote(unique("n"), "Elsewhere", 3_000, listOf(p[2]))
        setPins(context, p[0], p[1])
        return p
    }

    @Test
    fun feedShowsThePinnedNotesNewestFirstAndAChipRemovalRefilters() {
        signIn(context, unique("u"))
        val pins = seedFeed()
        val home = launchMain().home()
        settle { home.titles().size == 2 }
        assertEquals(listOf("Newer", "Older"), home.titles())
        assertEquals(2, home.binding.chipGroup.childCount)

        // Picks the chip by its text, because the chip order is not checked.
        val chip = (0 until 2).map { home.binding.chipGroup.getChildAt(it) as Chip }.first { it.text == pins[1] }
        chip.performCloseIconClick()
        settle { home.titles() == listOf("Older") }
        assertEquals(listOf("Older"), home.titles())
        assertEquals(1, home.binding.chipGroup.childCount)
        // Removing the chip also updates the stored pin set.
        assertEquals(setOf(pins[0]), context.getSharedPreferences("PINS_SHARED_PREF", 0).getStringSet("pins", null))
    }

    @Test
    fun aNoteWithoutPinsOrAttachmentsStillLoadsInTheUnfilteredFeed() {
        val id = unique("bare")
        FirebaseFirestore.getInstance().collection("notes").document(id)
            .set(mapOf("title" to "Bare", "username" to "author", "vxld_ratio" to 1e9)).await()
        var result: PagingSource.LoadResult<*, Note>? = null
        // load is a suspend function; MainScope runs it on the main looper, which settle drives.
        MainScope().launch {
            // An empty pin list gives the unfiltered feed.
            result = NotesPagingSource(emptyList(), "notes_sort_by_popularity").load(PagingSource.LoadParams.Refresh(null, 1, false))
        }
        settle { result != null }
        assertEquals(listOf(id), (result as PagingSource.LoadResult.Page<*, Note>).data.map { it.id })
    }

    @Test
    fun emptyFeedShowsTheEmptyState() {
        signIn(context, unique("u"))
        // A pin no note carries, so the filtered feed comes back empty.
        setPins(context, unique("nothing"))
        val home = launchMain().home()
        settle { home.binding.animationView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, home.binding.root.findViewById<View>(R.id.empty_text).visibility)
    }

    @Test
    fun tappingANoteOpensItsDetailsAndSwipingBookmarksIt() {
        signIn(context, unique("u"))
        seedFeed()
        val main = launchMain()
        val home = main.home()
        settle { home.titles().size == 2 && home.binding.recyclerView.findViewHolderForAdapterPosition(0) != null }
        // Position 1 is "Older", the row swiped to be bookmarked.
        val holder = home.binding.recyclerView.findViewHolderForAdapterPosition(1)!!

        // Dragging the row past 40% of its width and releasing it bookmarks the note.
        val swipe = SwipeCallback()
        // A 1000-pixel-wide row, so a dx of 600 is 60%, past the 40% mark.
        holder.itemView.layout(0, 0, 1000, 200)
        // Action state 1 is a swipe in ItemTouchHelper; true means the finger is still down.
        swipe.onChildDraw(android.graphics.Canvas(), home.binding.recyclerView, holder, 600f, 0f, 1, true)
        // clearView stands for releasing the row.
        swipe.clearView(home.binding.recyclerView, holder)
        val dao = LiboDatabaseI.getDatabaseInstance(context).bookmarkedNotesDao()
        val olderId = home.feed().snapshot().items[1].id
        // The bookmark is written in the background, so the row is polled until it exists.
        val bookmarked = settleFor { dao.exists(olderId).blockingValue() == true }
        assertTrue(bookmarked)

        home.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle { main.nav().currentDestination?.id == R.id.noteDetailsFragment }
        assertEquals(R.id.noteDetailsFragment, main.nav().currentDestination?.id)
        val note = main.nav().currentBackStackEntry!!.arguments!!.getParcelable<Note>("note")!!
        assertEquals("Newer", note.title)
    }

    @Test
    fun uploadOpensTheUploadScreenOnlyForSignedInUsers() {
        signIn(context, unique("u"))
        val main = launchMain()
        main.home().binding.fab.performClick()
        settle { main.nav().currentDestination?.id == R.id.uploadFragment }
        assertEquals(R.id.uploadFragment, main.nav().currentDestination?.id)
    }

    @Test
    fun anAnonymousUserGetsTheSignInSnackbarThatLeadsToLogin() {
        signIn(context, unique("anon"), anonymous = true)
        val main = launchMain()
        val home = main.home()
        home.binding.fab.performClick()
        val screen = main.window.decorView
        settle { findText(screen, "You must be signed in to upload") != null }
        assertEquals(R.id.homeFragment, main.nav().currentDestination?.id)
        // The snackbar action may be drawn in upper case, so both spellings are tried when
        // clicking it.
        assertNotNull(allTexts(screen).toString(), findText(screen, "You must be signed in to upload"))
        (findText(screen, "Sign in") ?: findText(screen, "SIGN IN"))!!.performClick()
        settle()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        // Sending an anonymous user to login also marks them signed out.
        assertTrue(context.getSharedPreferences("utilsSharedPreference", 0).getBoolean("isSignedOut", false))
    }

    @Test
    fun theBadgeCountsNotificationsNewerThanTheLastReadOne() {
        val username = unique("u")
        signIn(context, username)
        val notifications = FirebaseFirestore.getInstance().collection("users").document(username).collection("notifications")
        // Timestamps 100, 200 and 300 s against a last read of 150: two are newer, so the badge
        // reads "2".
        listOf(100L, 200L, 300L).forEach {
            notifications.document("n$it").set(mapOf("type" to "like", "message" to "m$it", "timestamp" to Timestamp(it, 0))).await()
        }
        runBlocking { context.createDataStore("notifications").edit { it[longPreferencesKey("lastReadNotification")] = 150L } }
        val home = launchMain().home()
        val badge = home.binding.headerBinding
        settle { badge.cardView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, badge.cardView.visibility)
        assertEquals("2", badge.titleView.text.toString())

        // Moving the last read to 300 leaves no newer ones; the running screen hides the badge
        // without a relaunch.
        runBlocking { context.createDataStore("notifications").edit { it[longPreferencesKey("lastReadNotification")] = 300L } }
        settle { badge.cardView.visibility == View.GONE }
        assertEquals(View.GONE, badge.cardView.visibility)
    }

    @Test
    fun theDrawerSignsOutToLoginAndTheNextStartGoesThere() {
        signIn(context, unique("u"))
        val main = launchMain()
        clickNavigationIcon(main)
        val logout = drawerView(main, R.id.nav_logout) as TextView
        assertEquals("Sign Out", logout.text.toString())
        // Sign Out asks for confirmation first; the dialog's positive button does the sign-out.
        logout.performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertTrue(context.getSharedPreferences("utilsSharedPreference", 0).getBoolean("isSignedOut", false))
    }

    @Test
    fun theDrawerOpensDraftsSettingsAndUpgrade() {
        signIn(context, unique("u"))
        val main = launchMain()
        // Each pair is a drawer item and the destination it should open.
        for ((item, destination) in listOf(R.id.upload_drafts to R.id.draftsFragment,
                R.id.nav_settings to R.id.settingsFragment, R.id.upgrade to R.id.upgradeFragment)) {
            clickNavigationIcon(main)
            drawerView(main, item).performClick()
            settle { main.nav().currentDestination?.id == destination }
            assertEquals(destination, main.nav().currentDestination?.id)
            // Returning to home each time, so the next drawer opening starts from the home screen.
            main.nav().popBackStack()
            settle()
        }
    }

    @Test
    fun anAnonymousUsersDrawerOffersSignIn() {
        signIn(context, unique("anon"), anonymous = true)
        val main = launchMain()
        clickNavigationIcon(main)
        // For an anonymous user the same item is labelled as sign-in.
        assertEquals("Sign In", (drawerView(main, R.id.nav_logout) as TextView).text.toString())
        drawerView(main, R.id.nav_my_profile).performClick()
        settle()
        // An anonymous user tapping My Profile stays on home.
        assertEquals(R.id.homeFragment, main.nav().currentDestination?.id)
    }

    @Test
    fun aSharedNoteLinkOpensThatNote() {
        signIn(context, unique("u"))
        val id = unique("shared")
        seedNote(id, "Shared note", 5_000, listOf(unique("p")))
        // The note's URL is carried in the link query parameter, with the note id as its last path
        // segment.
        val link = Uri.parse("https://app.example/link?link=https://app.example/notes/$id")
        val main = launchMain(Intent(Intent.ACTION_VIEW, link).setClass(context, MainActivity::class.java))
        settle { main.nav().currentDestination?.id == R.id.noteDetailsFragment }
        assertEquals(R.id.noteDetailsFragment, main.nav().currentDestination?.id)
        assertEquals(id, main.nav().currentBackStackEntry!!.arguments!!.getParcelable<Note>("note")!!.id)
    }

    @Test
    fun aTappedPushMessageOpensItsTarget() {
        signIn(context, unique("u"))
        val id = unique("pushed")
        seedNote(id, "Commented note", 5_000, listOf(unique("p")))
        // The push message reaches FirebaseService, whose notification opens MainActivity with its click action.
        val service = Robolectric.buildService(FirebaseService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.notification.title", "New comment")
            // The click action names the destination and the note id after "-ID:".
            putString("click_action", "note_details_fragment-ID:$id")
        }))
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(4)
        assertEquals("channel_fcm", posted.channelId)
        assertEquals("New comment", posted.extras.getString("android.title"))
        // savedIntent is the intent wrapped by the notification's PendingIntent, launched as a tap
        // would launch it.
        val main = launchMain(shadowOf(posted.contentIntent).savedIntent)
        settle { main.nav().currentDestination?.id == R.id.noteDetailsFragment }
        assertEquals(id, main.nav().currentBackStackEntry!!.arguments!!.getParcelable<Note>("note")!!.id)

        // The click action can also arrive as this extra on a plain launch intent.
        val other = launchMain(Intent(context, MainActivity::class.java)
            .putExtra("notification_click_action", "notifications_fragment"))
        settle { other.nav().currentDestination?.id == R.id.notificationsFragment }
        assertEquals(R.id.notificationsFragment, other.nav().currentDestination?.id)

        // A second message before the first is tapped: its notification carries its own click action.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("click_action", "notifications_fragment") }))
        // Same notification id as before, so the second notification replaces the first.
        val second = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(4)
        // The replacing notification's intent carries the second message's action, not the first
        // one's.
        assertEquals("notifications_fragment", shadowOf(second.contentIntent).savedIntent.getStringExtra("notification_click_action"))
    }

    @Test
    fun onboardingPinsFilterTheFirstFeed() {
        signIn(context, unique("u"))
        // Clears the followed pins, so only the onboarding pins passed below filter the feed.
        setPins(context)
        val pin = unique("onboard")
        seedNote(unique("n"), "Onboarded", 4_000, listOf(pin))
        // The onboarding screen's pins travel to MainActivity in this extra.
        val intent = Intent(context, MainActivity::class.java).putExtra("pinsPrefList", arrayListOf(pin))
        val home = launchMain(intent).home()
        settle { home.titles().isNotEmpty() }
        assertEquals(listOf("Onboarded"), home.titles())
        assertFalse(home.pins.isEmpty())
    }

    private fun clickNavigationIcon(main: MainActivity) {
        // The navigation icon is taken as the first ImageButton among the bottom bar's children.
        val bar = main.home().binding.bottomBar
        (0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it is android.widget.ImageButton }.performClick()
        settle()
    }

    private fun drawerView(main: MainActivity, id: Int): View {
        // The drawer is the bottom sheet dialog fragment shown under this tag; its views live in
        // its dialog.
        val drawer = main.supportFragmentManager.findFragmentByTag("BOTTOM_APP_BAR_NAV_TAG")
                as androidx.fragment.app.DialogFragment
        return drawer.dialog!!.findViewById(id)
    }

    private fun settleFor(check: () -> Boolean): Boolean {
        settle(check)
        // settle does not report whether the condition was met, so it is checked once more.
        return check()
    }

    private fun <T> androidx.lifecycle.LiveData<T>.blockingValue(): T? {
        var value: T? = null
        val observer = androidx.lifecycle.Observer<T> { value = it }
        observeForever(observer)
        // Returns null if nothing was emitted while settling.
        settle { value != null }
        removeObserver(observer)
        return value
    }
}
