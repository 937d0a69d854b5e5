package com.mileria.android.liboapp.ui.home.notifications

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ui.notifications.NotificationStore
import com.google.firebase.Timestamp
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.people.db
import com.mileria.android.liboapp.people.launchMain
import com.mileria.android.liboapp.ui.home.nav
import com.mileria.android.liboapp.people.open
import com.mileria.android.liboapp.people.seedNote
import com.mileria.android.liboapp.people.settle
import com.mileria.android.liboapp.people.signIn
import com.mileria.android.liboapp.people.texts
import com.mileria.android.liboapp.ui.home.unique
import com.mileria.android.liboapp.people.view
import com.mileria.android.liboapp.ui.login.await
import com.mileria.android.liboapp.ui.login.confirmDialog
import com.mileria.android.liboapp.ui.login.idle
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun freshStore() {
        // Cleared before each test so none starts with the store an earlier test left.
        NotificationStore.store = null
    }

    /**
     * Notifications live under the user's own document; writing the same id again replaces the
     * earlier one.
     */
    private fun notify(me: String, id: String, fields: Map<String, Any>) =
        db.document("users/$me/notifications/$id").set(fields).await()

    @Test
    fun notificationsAreListedNewestFirstMarkedReadAndOpenTheirNote() {
        val me = unique("alice")
        val noteId = unique("n")
        signIn(context, me)
        seedNote(noteId, me, "Algebra")
        // Timestamps of 100 and 200 seconds set the order: the later like must be listed first.
        notify(me, me, mapOf("type" to "follow", "message" to "bob started following you.", "timestamp" to Timestamp(100, 0)))
        notify(me, noteId, mapOf("type" to "like", "message" to "carol liked your note.", "noteId" to noteId, "timestamp" to Timestamp(200, 0)))
        val main = launchMain()
        settle()
        // The badge counts both notifications as unread before the list is opened.
        assertEquals("2", main.findViewById<android.widget.TextView>(R.id.notification_count).text.toString())

        val list = main.open(R.id.action_homeFragment_to_notificationsFragment)
        val rows = list.view<RecyclerView>(R.id.notifications_recycler_view)
        assertEquals(listOf("carol liked your note.", "bob started following you."),
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<android.widget.TextView>(R.id.message).text.toString() })
        settle()
        // After the list is shown, lastReadNotification holds the newest timestamp's seconds: 200
        // from Timestamp(200, 0).
        val lastRead = runBlocking { NotificationStore.getStore(context).data.first()[longPreferencesKey("lastReadNotification")] }
        assertEquals(200L, lastRead)

        // Row 0 is the like, which carries noteId, so tapping it opens note details.
        rows.getChildAt(0).performClick()
        settle()
        assertEquals(R.id.noteDetailsFragment, main.nav().currentDestination?.id)

        // Two back presses: note details to the list, then the list to home.
        main.onBackPressed()
        main.onBackPressed()
        settle()
        assertEquals(R.id.homeFragment, main.nav().currentDestination?.id)
        // With everything read, the badge is hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.notification_count_container).visibility)
    }

    @Test
    fun adminNotificationAsksThenOpensTheAppealMail() {
        val me = unique("alice")
        signIn(context, me)
        notify(me, "admin", mapOf("type" to "admin", "message" to "Your note was removed.", "timestamp" to Timestamp(100, 0)))
        val main = launchMain()
        val list = main.open(R.id.action_homeFragment_to_notificationsFragment)
        assertTrue(list.requireView().texts().contains("Your note was removed."))

        list.view<RecyclerView>(R.id.notifications_recycler_view).getChildAt(0).performClick()
        // The admin row asks for confirmation first; the mail starts only after it.
        confirmDialog()
        settle()
        // The mail is wrapped in a chooser; the mail intent itself is its EXTRA_INTENT.
        val chooser = shadowOf(main).nextStartedActivity
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("admin@localhost"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Appeal from user: $me", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        idle()
    }

    @Test
    fun aNoteWithoutAttachmentsOrPinsOpens() {
        val me = unique("alice")
        val noteId = unique("n")
        signIn(context, me)
        // The note has only title and owner fields, with no attachments or pins, so opening must
        // cope with the missing fields.
        db.document("notes/$noteId").set(mapOf("title" to "Bare", "username" to me, "uploadBy" to me)).await()
        notify(me, noteId, mapOf("type" to "like", "message" to "carol liked your note.", "noteId" to noteId, "timestamp" to Timestamp(200, 0)))
        val main = launchMain()
        main.open(R.id.action_homeFragment_to_notificationsFragment)
            .view<RecyclerView>(R.id.notifications_recycler_view).getChildAt(0).performClick()
        settle()
        assertEquals(R.id.noteDetailsFragment, main.nav().currentDestination?.id)
    }

    @Test
    fun leavingBeforeTheTappedNotificationLoadsDoesNotCrash() {
        val me = unique("alice")
        val noteId = unique("n")
        signIn(context, me)
        seedNote(noteId, me, "Algebra")
        notify(me, noteId, mapOf("type" to "like", "message" to "carol liked your note.", "noteId" to noteId, "timestamp" to Timestamp(200, 0)))
        notify(me, "admin", mapOf("type" to "admin", "message" to "Your note was removed.", "timestamp" to Timestamp(100, 0)))
        val main = launchMain()
        var rows = main.open(R.id.action_homeFragment_to_notificationsFragment).view<RecyclerView>(R.id.notifications_recycler_view)
        // Tapped and left at once, before the note has loaded; the late result must not crash the
        // screen that is gone.
        rows.getChildAt(0).performClick()
        main.onBackPressed()
        settle()
        assertEquals(R.id.homeFragment, main.nav().currentDestination?.id)

        rows = main.open(R.id.action_homeFragment_to_notificationsFragment).view(R.id.notifications_recycler_view)
        // Row 1 is the admin notification, since its timestamp of 100 is older.
        rows.getChildAt(1).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Leaving right after confirming must not crash either.
        main.onBackPressed()
        settle()
        assertEquals(R.id.homeFragment, main.nav().currentDestination?.id)
    }
}
