package com.mileria.android.liboapp.data

import android.os.Bundle
import android.os.Parcel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attachment.UploadFragmentArgs
import com.mileria.android.liboapp.data.database.BookmarkedNote
import com.mileria.android.liboapp.data.database.Draft
import com.mileria.android.liboapp.data.database.FollowedUser
import com.mileria.android.liboapp.data.database.LikedNote
import com.mileria.android.liboapp.data.database.RecentPin
import com.mileria.android.liboapp.data.viewmodels.BookmarkedNotesViewModel
import com.mileria.android.liboapp.data.viewmodels.DraftsViewModel
import com.mileria.android.liboapp.data.viewmodels.FollowedUsersViewModel
import com.mileria.android.liboapp.data.viewmodels.LikedNotesViewModel
import com.mileria.android.liboapp.data.viewmodels.RecentPinsViewModel
import com.mileria.android.liboapp.ui.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The five Room tables, written and read through the view models as the app's screens get them: the Hilt
 * view-model factory of MainActivity, over LiboDatabaseI.getDatabaseInstance.
 */
@RunWith(RobolectricTestRunner::class)
class LocalDatabaseTest {
    /**
     * Lazy, so MainActivity is built only by the tests that ask for a view model; the Parcel test
     * never launches it.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /**
     * The provider is keyed on the activity, so repeated calls within one test return the same
     * view-model instance.
     */
    private inline fun <reified T : ViewModel> viewModel(): T = ViewModelProvider(activity).get(T::class.java)

    /**
     * Observes the LiveData that [source] gives, as a screen does, idling the main looper until a value passes [ok];
     * one-shot LiveData (a fresh one per call) are asked for again until then.
     */
    private fun <T> awaitValue(source: () -> LiveData<T>, ok: (T?) -> Boolean = { true }): T? {
        // Overall deadline of 5 s, shared by all the re-subscriptions below.
        val end = System.currentTimeMillis() + 5000
        while (true) {
            // Called again on every round, because a one-shot LiveData built before a write may
            // never emit the later value.
            val liveData = source()
            val values = ArrayList<T?>()
            val observer = Observer<T> { values.add(it) }
            liveData.observeForever(observer)
            try {
                // Each subscription lasts at most 500 ms, so a 5000 ms deadline allows about ten
                // fresh subscriptions.
                val until = minOf(end, System.currentTimeMillis() + 500)
                while (System.currentTimeMillis() < until) {
                    ShadowLooper.idleMainLooper()
                    // Only the latest emission counts, because a LiveData may first emit a stale
                    // list before the pending write lands.
                    if (values.isNotEmpty() && ok(values.last())) return values.last()
                    // The short sleep gives background database work time to finish between looper
                    // runs.
                    Thread.sleep(5)
                }
            } finally {
                // Removed on every exit, including the early return, so no observer outlives its
                // round.
                liveData.removeObserver(observer)
            }
            // Throws IllegalStateException once the deadline has passed; otherwise the loop
            // subscribes again.
            check(System.currentTimeMillis() < end) { "LiveData never reached the expected value; last: ${values.lastOrNull()}" }
        }
    }

    /**
     * The seconds argument sets the order: the list comes back newest first by it, as the test
     * below asserts.
     */
    private fun bookmark(id: String, title: String, seconds: Long) =
        BookmarkedNote(id, title, "d", "user", "User", "pic", 0, 1, 0, 2, seconds, 5, 0, null)

    @Test
    fun bookmarksAreListedNewestFirstUpdatedAndDeleted() {
        val vm = viewModel<BookmarkedNotesViewModel>()
        // The database lives as long as the process, so other tests' rows may be there.
        vm.deleteAllBookmarks()
        // Waiting for the empty list first means the size checks below count only this test's
        // rows.
        awaitValue({ vm.bookmarkedNotes }) { it?.isEmpty() == true }
        vm.addBookmark(bookmark("old", "Old", 100))
        vm.addBookmark(bookmark("new", "New", 200))
        vm.addBookmark(bookmark("mid", "Mid", 150))
        // Each add runs asynchronously, so the test waits for all three rows before checking the
        // order 200, 150, 100.
        val listed = awaitValue({ vm.bookmarkedNotes }) { it?.size == 3 }!!
        assertEquals(listOf("new", "mid", "old"), listed.map { it.id })

        // Same id with a new title: the row is replaced rather than added, and the size stays at
        // three.
        vm.updateBookmarkedNote(bookmark("old", "Old, edited", 100))
        awaitValue({ vm.bookmarkedNotes }) { l -> l?.any { it.title == "Old, edited" } == true }

        // Deleting with a copy whose title and time differ still removes the row, so only the id
        // is matched.
        vm.deleteBookmark(bookmark("mid", "stale copy", 0))
        vm.deleteNoteById("new")
        assertEquals(listOf("old"), awaitValue({ vm.bookmarkedNotes }) { it?.size == 1 }!!.map { it.id })

        vm.addBookmark(bookmark("again", "Again", 300))
        awaitValue({ vm.bookmarkedNotes }) { it?.size == 2 }
        vm.deleteAllBookmarks()
        awaitValue({ vm.bookmarkedNotes }) { it?.isEmpty() == true }
    }

    @Test
    fun eachNewDraftGetsItsOwnRowAndCanBeUpdatedAndDeleted() {
        val vm = viewModel<DraftsViewModel>()
        vm.deleteAllDrafts()
        awaitValue({ vm.getAllDrafts() }) { it?.isEmpty() == true }
        // The upload screen saves every new draft with dId 0.
        vm.insert(Draft(0, "First", "one", 10))
        // Waiting between inserts keeps the two rows in insert order for the list check below.
        awaitValue({ vm.getAllDrafts() }) { it?.size == 1 }
        vm.insert(Draft(0, "Second", "two", 20))
        val drafts = awaitValue({ vm.getAllDrafts() }) { it?.size == 2 }!!
        assertEquals(listOf("First", "Second"), drafts.map { it.title })
        // Both rows were inserted with dId 0, so distinct ids show the key is generated on insert.
        assertNotEquals(drafts[0].dId, drafts[1].dId)

        vm.update(drafts[0].copy(title = "First, edited"))
        awaitValue({ vm.getAllDrafts() }) { l -> l?.map { it.title } == listOf("First, edited", "Second") }

        vm.deleteDraft(drafts[1])
        awaitValue({ vm.getAllDrafts() }) { l -> l?.map { it.title } == listOf("First, edited") }
        vm.deleteAllDrafts()
        awaitValue({ vm.getAllDrafts() }) { it?.isEmpty() == true }
    }

    @Test
    fun draftTravelsAsTheUploadScreensArgument() {
        val draft = Draft(7, "Title", "Body", 1234)
        val parcel = Parcel.obtain()
        // A full Bundle-to-Parcel round trip, as navigation arguments go through when they are
        // saved and restored.
        Bundle().apply { putParcelable("draft", draft) }.writeToParcel(parcel, 0)
        // The Parcel must be rewound before it is read back from the start.
        parcel.setDataPosition(0)
        val bundle = Bundle.CREATOR.createFromParcel(parcel)
        // The Bundle has already been read out, so the Parcel can be recycled before the
        // assertion.
        parcel.recycle()
        assertEquals(draft, UploadFragmentArgs.fromBundle(bundle).draft)
    }

    @Test
    fun likedNoteIsAddedChangedAndRemoved() {
        val vm = viewModel<LikedNotesViewModel>()
        // With the default predicate the first emission is taken, which is null while no row
        // exists.
        assertNull(awaitValue({ vm.getLikedNote("note-1") }))
        vm.insert(LikedNote("note-1", isLiked = true, isDisliked = false))
        awaitValue({ vm.getLikedNote("note-1") }) { it?.isLiked == true }
        vm.update(LikedNote("note-1", isLiked = false, isDisliked = true))
        awaitValue({ vm.getLikedNote("note-1") }) { it?.isDisliked == true && !it.isLiked }
        vm.delete(LikedNote("note-1", isLiked = false, isDisliked = true))
        awaitValue({ vm.getLikedNote("note-1") }) { it == null }
    }

    @Test
    fun followedUserIsAddedAndReplaced() {
        val vm = viewModel<FollowedUsersViewModel>()
        // exists emits false rather than null for a username that has no row.
        assertEquals(false, awaitValue({ vm.exists("ada") }))
        assertNull(awaitValue({ vm.getFollowedUser("ada") }))
        vm.add(FollowedUser("ada", true))
        awaitValue({ vm.exists("ada") }) { it == true }
        assertEquals(FollowedUser("ada", true), awaitValue({ vm.getFollowedUser("ada") }))
        // Unfollowing writes the same username again.
        vm.add(FollowedUser("ada", false))
        awaitValue({ vm.getFollowedUser("ada") }) { it?.followed == false }
    }

    @Test
    fun recentPinsComeNewestFirstUpToTheLimit() {
        val vm = viewModel<RecentPinsViewModel>()
        // Later than any pin other tests used now.
        val t = System.currentTimeMillis() / 1000 + 1000
        // Inserted out of time order; the query orders by time, not by insertion.
        vm.insertPins(listOf(RecentPin("math", t + 10), RecentPin("physics", t + 30), RecentPin("art", t + 20)))
        // One LiveData from the DAO is reused below; with a limit of 2, math at t + 10 is the one
        // left out.
        val recent = vm.repository.dao.getRecentPins(2)
        assertEquals(listOf("physics", "art"), awaitValue({ recent }) { it == listOf("physics", "art") })
        // Using a pin again only refreshes its time.
        vm.insertPins(listOf(RecentPin("math", t + 40)))
        // Math moves to t + 40 and leads the list, and art falls past the limit.
        assertEquals(listOf("math", "physics"), awaitValue({ recent }) { it?.firstOrNull() == "math" })
    }
}
