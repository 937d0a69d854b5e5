package com.mileria.android.liboapp.ui.home

import android.content.Context
import android.view.View
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.BookmarkedNote
import com.mileria.android.liboapp.data.database.Draft
import com.mileria.android.liboapp.data.database.LiboDatabaseI
import com.mileria.android.liboapp.data.models.Note
import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsSubscribedFlow
import com.mileria.android.liboapp.ui.login.await
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BookmarksDraftsUpgradeTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every access goes through getDatabaseInstance with the current context.
     */
    private val db get() = LiboDatabaseI.getDatabaseInstance(context)

    @Before
    fun start() {
        // Fresh user and pin names keep this test apart from Firestore data left by other tests.
        signIn(context, unique("u"))
        setPins(context, unique("p"))
        // The Room database lives as long as the process, so rows left by earlier tests are
        // cleared first.
        runBlocking {
            db.bookmarkedNotesDao().deleteAllBookmarks()
            db.draftsDao().deleteAllDrafts()
        }
    }

    private fun bookmark(id: String, title: String, seconds: Long) = BookmarkedNote(
        id, title, "Stored $title", "author", "author", "", 0, 0, 0, 0, seconds, 0, 0, null)

    private fun rows(list: RecyclerView): List<View> {
        // childCount covers only attached rows, so this waits for the first row to be laid out
        // before reading them.
        settle { list.childCount > 0 }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun rowTitles(list: RecyclerView) = rows(list).map { it.findViewById<android.widget.TextView>(R.id.title).text.toString() }

    /**
     * Reads the table once by observing its LiveData; gives an empty list if nothing is emitted in
     * time.
     */
    private fun storedBookmarks(): List<BookmarkedNote> {
        var value: List<BookmarkedNote>? = null
        val live = db.bookmarkedNotesDao().readAllData()
        val observer = androidx.lifecycle.Observer<List<BookmarkedNote>> { value = it }
        live.observeForever(observer)
        settle { value != null }
        live.removeObserver(observer)
        return value ?: emptyList()
    }

    private fun openBookmarks(): MainActivity {
        val main = launchMain()
        (main.current() as HomeFragment).binding.menuButton.performClick()
        // The home screen's menu button leads to the bookmarks screen, which is waited for here.
        settle { main.nav().currentDestination?.id == R.id.favouritesFragment }
        return main
    }

    private fun openDrafts(): MainActivity {
        val main = launchMain()
        // Navigates straight from home, so the drafts screen sits above home on the back stack.
        main.nav().navigate(R.id.action_homeFragment_to_draftsFragment)
        settle()
        return main
    }

    /** Clicks an item of the selection action mode's bar. */
    private fun actionModeItem(main: MainActivity, title: String) {
        settle()
        // Clicks the item by its title when shown as text, and otherwise by its menu id when the
        // bar shows only icons.
        findText(main.window.decorView, title)?.performClick()
            ?: (main.window.decorView.findViewById<View>(
                if (title == "Delete") R.id.menu_delete else R.id.menu_select_all)).performClick()
        settle()
    }

    @Test
    fun bookmarksListRoomNewestFirstAndOpenTheFreshNote() {
        val id = unique("b")
        runBlocking {
            db.bookmarkedNotesDao().addNote(bookmark(id, "Old copy", 2_000))
            db.bookmarkedNotesDao().addNote(bookmark(unique("b"), "Earlier", 1_000))
        }
        // A live note with the same id but a new title, so opening the bookmark shows the live
        // title rather than the stored one.
        seedNote(id, "Fresh title", 2_000, listOf("x"))
        val main = openBookmarks()
        val list = main.findViewById<RecyclerView>(R.id.recycler_view_bookmarks)
        // "Old copy" at 2000 s comes before "Earlier" at 1000 s.
        assertEquals(listOf("Old copy", "Earlier"), rowTitles(list))
        // The empty view is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.empty_view_bookmarks).visibility)

        rows(list)[0].performClick()
        settle { main.nav().currentDestination?.id == R.id.noteDetailsFragment }
        assertEquals("Fresh title", main.nav().currentBackStackEntry!!.arguments!!.getParcelable<Note>("note")!!.title)
        // The stored copy is refreshed from the live note.
        settle { storedBookmarks().any { it.title == "Fresh title" } }
        assertEquals("Fresh title", storedBookmarks().first { it.id == id }.title)
    }

    @Test
    fun aBookmarkOfADeletedNoteOpensTheOfflineCopy() {
        val id = unique("gone")
        runBlocking { db.bookmarkedNotesDao().addNote(bookmark(id, "Offline copy", 1_000)) }
        // With the live document gone, opening the bookmark falls back to the stored row.
        FirebaseFirestore.getInstance().collection("notes").document(id).delete().await()
        val main = openBookmarks()
        rows(main.findViewById(R.id.recycler_view_bookmarks))[0].performClick()
        settle { main.nav().currentDestination?.id == R.id.noteDetailsFragment }
        assertEquals("Offline View", ShadowToast.getTextOfLatestToast())
        val note = main.nav().currentBackStackEntry!!.arguments!!.getParcelable<Note>("note")!!
        assertEquals(id, note.id)
        assertEquals("Offline copy", note.title)
    }

    @Test
    fun aBookmarkedNoteWithoutPinsOrAttachmentsOpens() {
        val id = unique("b")
        runBlocking { db.bookmarkedNotesDao().addNote(bookmark(id, "Stored", 1_000)) }
        // A document with only a title and username: no pins, attachments or timestamp.
        FirebaseFirestore.getInstance().collection("notes").document(id).set(mapOf("title" to "Bare", "username" to "author")).await()
        val main = openBookmarks()
        rows(main.findViewById(R.id.recycler_view_bookmarks))[0].performClick()
        settle { main.nav().currentDestination?.id == R.id.noteDetailsFragment }
        assertEquals("Bare", main.nav().currentBackStackEntry!!.arguments!!.getParcelable<Note>("note")!!.title)
    }

    @Test
    fun leavingBeforeTheBookmarkedNoteArrivesStaysWhereTheUserWent() {
        val id = unique("b")
        runBlocking { db.bookmarkedNotesDao().addNote(bookmark(id, "Stored", 1_000)) }
        seedNote(id, "Live", 1_000, listOf("x"))
        val main = openBookmarks()
        rows(main.findViewById(R.id.recycler_view_bookmarks))[0].performClick()
        // Going back before the note has loaded; the late result must not navigate the user away
        // from home.
        main.nav().popBackStack()
        settle()
        assertEquals(R.id.homeFragment, main.nav().currentDestination?.id)
    }

    @Test
    fun bookmarksSelectionDeletesOneThenAll() {
        runBlocking {
            // Seconds 3, 2 and 1 list the rows as One, Two, Three, so row 1 is Two.
            listOf("One" to 3L, "Two" to 2L, "Three" to 1L).forEach { (t, s) -> db.bookmarkedNotesDao().addNote(bookmark(unique("b"), t, s)) }
        }
        val main = openBookmarks()
        val list = main.findViewById<RecyclerView>(R.id.recycler_view_bookmarks)
        // A long click starts the selection mode with that row already selected.
        rows(list)[1].performLongClick()
        actionModeItem(main, "Delete")
        settle { storedBookmarks().size == 2 }
        assertEquals(listOf("One", "Three"), storedBookmarks().map { it.title })
        assertEquals(listOf("One", "Three"), rowTitles(list))

        rows(list)[0].performLongClick()
        actionModeItem(main, "Select all")
        actionModeItem(main, "Delete")
        settle { main.findViewById<View>(R.id.empty_view_bookmarks).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.empty_view_bookmarks).visibility)
        settle { storedBookmarks().isEmpty() }
        assertEquals(0, storedBookmarks().size)
    }

    @Test
    fun draftsListOpensTheUploadScreenWithTheDraft() {
        runBlocking { db.draftsDao().insertDraft(Draft(0, "My draft", "Half written", System.currentTimeMillis())) }
        val main = openDrafts()
        val list = main.findViewById<RecyclerView>(R.id.recycler_view_drafts)
        assertEquals(listOf("My draft"), rowTitles(list))
        rows(list)[0].performClick()
        settle { main.nav().currentDestination?.id == R.id.uploadFragment }
        assertEquals(R.id.uploadFragment, main.nav().currentDestination?.id)
        assertEquals("My draft", main.nav().currentBackStackEntry!!.arguments!!.getParcelable<Draft>("draft")!!.title)
    }

    @Test
    fun draftsSelectionDeletesOneThenAll() {
        runBlocking {
            listOf("A", "B", "C").forEach { db.draftsDao().insertDraft(Draft(0, it, "text $it", System.currentTimeMillis())) }
        }
        val main = openDrafts()
        val list = main.findViewById<RecyclerView>(R.id.recycler_view_drafts)
        // Row 0 is A, which leaves B and C; they are sorted because the drafts list order is not
        // checked here.
        rows(list)[0].performLongClick()
        actionModeItem(main, "Delete")
        settle { runBlocking { db.draftsDao().getAllDrafts() }.size == 2 }
        assertEquals(listOf("B", "C"), runBlocking { db.draftsDao().getAllDrafts() }.map { it.title }.sorted())

        rows(list)[0].performLongClick()
        actionModeItem(main, "Select all")
        actionModeItem(main, "Delete")
        settle { runBlocking { db.draftsDao().getAllDrafts() }.isEmpty() }
        assertEquals(0, runBlocking { db.draftsDao().getAllDrafts() }.size)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.drafts_empty_view).visibility)
    }

    @Test
    fun upgradeWithoutBillingSaysSoAndTheUserStaysUnpaid() {
        val main = launchMain()
        main.nav().navigate(R.id.action_homeFragment_to_upgradeFragment)
        settle()
        // The upgrade destination is identified by its label.
        assertEquals("fragment_upgrade", main.nav().currentDestination?.label)
        assertEquals(context.getString(R.string.billing_unavailable),
            main.findViewById<android.widget.TextView>(R.id.upgrade_status).text.toString())
        // Without billing, subscribing only shows the same message as a toast.
        main.findViewById<View>(R.id.subscribe_button).performClick()
        settle()
        assertEquals(context.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast())

        val subscription = context.createDataStore("subscription")
        // Passes whether the flag is absent or false; only a stored true fails.
        assertNotEquals(true, runBlocking { subscription.data.first()[booleanPreferencesKey("subscribed")] })
        // The banner-ad condition of the description screen reads unpaid too.
        assertFalse(runBlocking { NoteDetailsSubscribedFlow(subscription.data).first() })
    }
}
