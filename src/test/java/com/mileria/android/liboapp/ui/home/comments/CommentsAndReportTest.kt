package com.mileria.android.liboapp.ui.home.comments

import android.content.Context
import android.widget.EditText
import android.widget.RadioGroup
import androidx.core.os.bundleOf
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.data.sources.CommentViewModelFactory
import app.data.sources.CommentsViewModel
import app.push.PushNotificationApiProvider
import com.google.firebase.Timestamp
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.Note
import com.mileria.android.liboapp.ui.home.MainActivity
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.current
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.db
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.doc
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.launchMain
import com.mileria.android.liboapp.ui.home.findText
import com.mileria.android.liboapp.ui.home.nav
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.note
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.signIn
import com.mileria.android.liboapp.ui.home.unique
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.user
import com.mileria.android.liboapp.ui.home.report.ReportFragment
import com.mileria.android.liboapp.ui.login.await
import com.mileria.android.liboapp.ui.login.idle
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.settle
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommentsAndReportTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun MainActivity.openComments(note: Note): CommentsFragment {
        // The arguments mirror what note details passes. The count starts at 0 whatever the note
        // holds.
        nav().navigate(
            R.id.commentsFragment, bundleOf(
                "uploaderUsername" to note.username, "noteId" to note.id, "commentsCount" to 0L,
                "notificationCommentId" to note.notificationCommentId, "noteThumbUrl" to note.thumbUrl
            )
        )
        // Navigation commits asynchronously; without idling, current() could still return the
        // previous screen.
        idle()
        return current() as CommentsFragment
    }

    /** Types [text] into the add-comment sheet and sends it. */
    /** Signs in a new reader and gives a note by a new author; both have user documents. */
    private fun noteForASignedInReader(): Note {
        // The reader signs in and the author is a different user, so the note is never the
        // reader's own.
        val reader = unique("reader")
        val author = unique("author")
        signIn(context, reader)
        user(reader)
        user(author)
        return note(author)
    }

    private fun CommentsFragment.comment(text: String) {
        requireView().findViewById<android.view.View>(R.id.add_comment).performClick()
        idle()
        // The sheet is a child fragment tagged "add_comment". The !! fails the test if the click
        // did not open it.
        val sheet = childFragmentManager.findFragmentByTag("add_comment")!!.requireView()
        sheet.findViewById<EditText>(R.id.comment_edit_text).setText(text)
        sheet.findViewById<android.view.View>(R.id.add).performClick()
        idle()
    }

    @Test
    fun listsCommentsAndAddsOneThatNotifiesTheUploaderAndTheMentionedUser() {
        val reader = unique("reader")
        val author = unique("author")
        val friend = unique("friend")
        signIn(context, reader)
        user(reader)
        user(author, token = "token-$author")
        user(friend, token = "token-$friend")
        val note = note(author)
        // This comment is seeded straight into the subcollection before the screen opens, so the
        // list starts at exactly one item.
        db().collection("notes").document(note.id).collection("comments").document("old")
            .set(mapOf("username" to friend, "commentText" to "Great notes", "timestamp" to Timestamp(1000L, 0))).await()
        val fragment = launchMain().openComments(note)
        val list = fragment.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.comments_recycler_view)
        settle { list.adapter?.itemCount == 1 }
        assertEquals(1, list.adapter!!.itemCount)

        fragment.comment("Thanks @$friend for this")
        // Both the uploader's notification and the tagged user's push arrive asynchronously. Wait
        // for both before counting anything.
        settle { doc("users/$author/notifications/comment-${note.id}").exists() && PushNotificationApiProvider.recorded.any { it.to == "token-$friend" } }
        settle { list.adapter?.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)
        // Two comments are listed but the count is 1: the seeded one bypassed the counter, and
        // only the sheet's send adds to it.
        assertEquals(1L, doc("notes/${note.id}").getLong("comments"))
        val uploaderNotification = doc("users/$author/notifications/comment-${note.id}")
        assertEquals("$reader commented on your post.", uploaderNotification.getString("message"))
        assertEquals(note.id, uploaderNotification.getString("noteId"))
        val tagged = db().collection("users").document(friend).collection("notifications").get().await()!!
        assertEquals(1, tagged.size())
        assertEquals("$reader tagged you in a comment.", tagged.documents[0].getString("message"))
        // The uploader's push carries a click action naming note details and this note's id.
        assertTrue(PushNotificationApiProvider.recorded.any { it.to == "token-$author" && it.data.click_action == "note_details_fragment-ID:${note.id}" })
    }

    @Test
    fun theAddCommentSheetSurvivesRecreationAndStillSends() {
        val note = noteForASignedInReader()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // Open the sheet before recreating, so the sheet is what the new activity has to restore.
        controller.get().openComments(note).requireView().findViewById<android.view.View>(R.id.add_comment).performClick()
        idle()
        controller.recreate()
        idle()
        // After recreate the old fragments are gone. The restored sheet is looked up through the
        // new activity under the same tag.
        val sheet = (controller.get().current() as CommentsFragment).childFragmentManager.findFragmentByTag("add_comment")!!.requireView()
        sheet.findViewById<EditText>(R.id.comment_edit_text).setText("After turning")
        sheet.findViewById<android.view.View>(R.id.add).performClick()
        settle { doc("notes/${note.id}").getLong("comments") == 1L }
        assertEquals(1L, doc("notes/${note.id}").getLong("comments"))
    }

    @Test
    fun aClearedCommentsViewModelStopsListening() {
        val note = note(unique("author"))
        // A private ViewModelStore lets clear() run onCleared on demand.
        val store = ViewModelStore()
        val viewModel = ViewModelProvider(store, CommentViewModelFactory(note.id)).get(CommentsViewModel::class.java)
        var updates = 0
        viewModel.comments.observeForever { updates++ }
        viewModel.setLimit(10)
        // setLimit starts the query. Its first result is the single expected update.
        settle { updates == 1 }
        store.clear()
        // This write comes after clear(). If the listener were still attached it would push a
        // second update.
        db().collection("notes").document(note.id).collection("comments").document("late")
            .set(mapOf("username" to "x", "commentText" to "Late", "timestamp" to Timestamp(1000L, 0))).await()
        idle()
        assertEquals(1, updates)
    }

    @Test
    fun blankCommentSendsNothing() {
        val note = noteForASignedInReader()
        val fragment = launchMain().openComments(note)
        // An empty comment must write no document and leave the counter at 0.
        fragment.comment("")
        idle()
        assertTrue(db().collection("notes").document(note.id).collection("comments").get().await()!!.isEmpty)
        assertEquals(0L, doc("notes/${note.id}").getLong("comments"))
    }

    private fun MainActivity.openReport(contentId: String): ReportFragment {
        // The report screen is opened with fixed content details; only the id varies between
        // calls.
        nav().navigate(
            R.id.reportFragment, bundleOf(
                "from" to "from_note_details", "contentID" to contentId, "content" to "Cell biology",
                "contentBy" to "author", "uploadTime" to Timestamp(1000L, 0), "parentId" to null
            )
        )
        idle()
        return current() as ReportFragment
    }

    @Test
    fun reportIsStoredThenAddedToAndNothingIsSentWithoutAReason() {
        signIn(context, unique("reader"))
        val contentId = unique("note")
        val main = launchMain()

        // No reason chosen: nothing is sent and the screen stays.
        main.openReport(contentId)
        // Submitting with no reason selected.
        main.findViewById<android.view.View>(R.id.submit_btn).performClick()
        idle()
        assertFalse(doc("reports/$contentId").exists())
        assertTrue(main.current() is ReportFragment)

        main.findViewById<RadioGroup>(R.id.report_radio_group).check(R.id.report_spam)
        // A later change of the stored user details sends nothing: a tap reads the username once.
        runBlocking { context.createDataStore("user_details").edit { it[stringPreferencesKey("key_bio")] = "Biology" } }
        idle()
        assertTrue(main.current() is ReportFragment)
        assertFalse(doc("reports/$contentId").exists())
        main.findViewById<android.view.View>(R.id.submit_btn).performClick()
        // Wait for both the stored report and the navigation away, since they finish
        // independently.
        settle { doc("reports/$contentId").exists() && main.current() !is ReportFragment }
        assertEquals(1L, doc("reports/$contentId").getLong("number_of_reports"))
        // A report opened from note details is filed under "post".
        assertEquals("post", doc("reports/$contentId").getString("category"))
        assertFalse(main.current() is ReportFragment)

        // A second report on the same content adds to the same document's counter. It also stores
        // its own entry in the "reports" subcollection.
        main.openReport(contentId)
        main.findViewById<RadioGroup>(R.id.report_radio_group).check(R.id.report_other)
        main.findViewById<android.view.View>(R.id.submit_btn).performClick()
        settle { doc("reports/$contentId").getLong("number_of_reports") == 2L }
        assertEquals(2L, doc("reports/$contentId").getLong("number_of_reports"))
        val reports = db().collection("reports").document(contentId).collection("reports").get().await()!!
        assertEquals(2, reports.size())
    }

    @Test
    fun anAnonymousUserWhoSubmitsGetsTheSignInSnackbarAndNothingIsStored() {
        // An anonymous user counts as signed in to Firebase, yet reporting still refuses them.
        signIn(context, unique("guest"), anonymous = true)
        val contentId = unique("note")
        val main = launchMain()
        main.openReport(contentId)
        val screen = main.window.decorView
        // This must match the shown snackbar text exactly, because findText compares whole
        // strings.
        val prompt = "You must be signed in to report"
        // The prompt shown on opening goes first, so the one seen after submit is the submit's own.
        settle { findText(screen, prompt) != null }
        settle { findText(screen, prompt) == null }

        main.findViewById<RadioGroup>(R.id.report_radio_group).check(R.id.report_spam)
        main.findViewById<android.view.View>(R.id.submit_btn).performClick()
        settle { findText(screen, prompt) != null }
        assertNotNull(findText(screen, prompt))
        assertFalse(doc("reports/$contentId").exists())
        // Neither the report document nor any subcollection entry may be written.
        assertTrue(db().collection("reports").document(contentId).collection("reports").get().await()!!.isEmpty)
        assertTrue(main.current() is ReportFragment)
    }
}
