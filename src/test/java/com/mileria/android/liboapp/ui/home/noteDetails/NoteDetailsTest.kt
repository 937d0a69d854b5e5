package com.mileria.android.liboapp.ui.home.noteDetails

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.base.notes.AttachmentsAdapter
import app.push.PushNotificationApiProvider
import com.google.firebase.storage.FirebaseStorage
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.Attachment
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.current
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.doc
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.launchMain
import com.mileria.android.liboapp.ui.home.nav
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.note
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.openNote
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.room
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.signIn
import com.mileria.android.liboapp.ui.home.unique
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.user
import com.mileria.android.liboapp.ui.login.await
import com.mileria.android.liboapp.ui.login.idle
import com.mileria.android.liboapp.ui.home.noteDetails.NotesTestSupport.settle
import com.mileria.android.liboapp.util.NotificationReceiver
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NoteDetailsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Only the author gets a push token, so pushes meant for the uploader can be picked out of the
     * recorded sends.
     */
    private fun reader(): Pair<String, String> {
        val reader = unique("reader")
        val author = unique("author")
        signIn(context, reader)
        user(reader)
        user(author, token = "token-$author")
        return reader to author
    }

    @Test
    fun showsTheNoteAndMoreOpensTheDescription() {
        val (_, author) = reader()
        // The description is HTML. The shown text starts without the tags.
        val note = note(author, description = "<p>Mitosis " + "divides the nucleus of the cell. ".repeat(20) + "</p>")
        val main = launchMain()
        val fragment = main.openNote(note)

        assertEquals("Cell biology", fragment.binding.titleView.text.toString())
        assertEquals("Author $author", fragment.binding.subtitleView.text.toString())
        assertEquals("#biology", fragment.binding.chipText.text.toString())
        fragment.binding.moreButton.performClick()
        // The description is a separate destination; the more button only navigates there.
        settle { main.nav().currentDestination?.id == R.id.descriptionFragment }
        val description = main.findViewById<TextView>(R.id.description_text_view)
        assertTrue(description.text.toString().startsWith("Mitosis divides the nucleus"))
        // Reading the whole description counts one view.
        settle { doc("notes/${note.id}").getLong("views") == 4L }
        assertEquals(4L, doc("notes/${note.id}").getLong("views"))
    }

    @Test
    fun descriptionTextSizeAndColourFromTheMenuAreSavedAndUsedWhenOpenedAgain() {
        val (_, author) = reader()
        val note = note(author, description = "<p>Mitosis " + "divides the nucleus of the cell. ".repeat(20) + "</p>")
        val main = launchMain()
        main.openNote(note)
        fun openDescription(): TextView {
            (main.current() as NoteDetailsFragment).binding.moreButton.performClick()
            settle { main.current() is DescriptionFragment }
            return main.findViewById(R.id.description_text_view)
        }
        // textSize reports pixels, so 22 sp is converted with this device's display metrics before
        // comparing.
        val sp22 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22f, context.resources.displayMetrics)
        val text = openDescription()
        val menu = main.findViewById<Toolbar>(R.id.note_description_toolbar).menu
        // Menu items appear after the toolbar menu is inflated. Acting before that would find no
        // item.
        settle { menu.findItem(R.id.light) != null }
        // Blocks for the current snapshot of the "preferences" store on each call.
        val saved = { runBlocking { context.createDataStore("preferences").data.first() } }
        // One choice at a time, as a user taps them.
        menu.performIdentifierAction(R.id.increase, 0)
        // One "increase" step gives 22 sp.
        assertEquals(sp22, text.textSize, 0.01f)
        settle { saved()[floatPreferencesKey("textSizeDescription")] == 22f }
        menu.performIdentifierAction(R.id.light, 0)
        assertEquals(Color.BLACK, text.currentTextColor)
        settle { saved()[stringPreferencesKey("bgColorDescription")] == "light" }
        // Choosing the colour kept the size saved earlier; each choice is stored under its own
        // key.
        assertEquals(22f, saved()[floatPreferencesKey("textSizeDescription")])
        assertEquals("light", saved()[stringPreferencesKey("bgColorDescription")])
        assertEquals(Color.BLACK, text.currentTextColor)

        main.nav().popBackStack()
        settle { main.current() is NoteDetailsFragment }
        val again = openDescription()
        // A new view instance: its size and colour can only come from the saved preferences.
        assertTrue(again !== text)
        // Saved values are read back asynchronously, so wait before comparing.
        settle { again.textSize == sp22 && again.currentTextColor == Color.BLACK }
        assertEquals(sp22, again.textSize, 0.01f)
        assertEquals(Color.BLACK, again.currentTextColor)
    }

    @Test
    fun likeIsStoredCountedAndNotifiesTheUploaderThenDislikeSwitchesIt() {
        val (_, author) = reader()
        val note = note(author)
        val fragment = launchMain().openNote(note)

        fragment.binding.like.performClick()
        settle { doc("users/$author/notifications/like-${note.id}").exists() }
        assertEquals("1", fragment.binding.likesCount.text.toString())
        assertEquals(1L, doc("notes/${note.id}").getLong("likes"))
        // The expected value works out to 2.0 / 1 * 3 = 6.0.
        assertEquals(2.0 / 1 * 3, doc("notes/${note.id}").getDouble("vxld_ratio")!!, 0.001)
        // The like is also kept locally in Room, not only in Firestore.
        assertTrue(runBlocking { room(context).likedNotesDao().getNote(note.id) }!!.isLiked)
        val notification = doc("users/$author/notifications/like-${note.id}")
        assertEquals("like", notification.getString("type"))
        assertEquals(note.id, notification.getString("noteId"))

        fragment.binding.dislike.performClick()
        // A dislike after a like moves the vote: likes go back to 0 and dislikes become 1.
        settle { doc("notes/${note.id}").getLong("dislikes") == 1L }
        assertEquals(0L, doc("notes/${note.id}").getLong("likes"))
        assertEquals("0", fragment.binding.likesCount.text.toString())
        assertEquals("1", fragment.binding.dislikeCount.text.toString())
        assertTrue(runBlocking { room(context).likedNotesDao().getNote(note.id) }!!.isDisliked)
    }

    @Test
    fun likingOwnNoteSendsNoNotification() {
        val author = unique("author")
        signIn(context, author)
        user(author)
        val note = note(author)
        val fragment = launchMain().openNote(note)

        fragment.binding.like.performClick()
        // Waiting on the stored like shows the click was handled. Only after that does the missing
        // notification mean anything.
        settle { doc("notes/${note.id}").getLong("likes") == 1L }
        assertEquals(1L, doc("notes/${note.id}").getLong("likes"))
        assertFalse(doc("users/$author/notifications/like-${note.id}").exists())
        // The uploader sees no follow button on their own note.
        assertEquals(View.GONE, fragment.binding.follow.visibility)
    }

    @Test
    fun bookmarkTogglesTheRoomBookmark() {
        val (_, author) = reader()
        val note = note(author)
        val fragment = launchMain().openNote(note)
        // Keep this LiveData to watch the Room bookmarks change after each tap.
        val bookmarks = fragment.bookmarkedNotesViewModel.value.bookmarkedNotes

        fragment.binding.bookmarkIcon.performClick()
        settle { bookmarks.value?.any { it.id == note.id } == true }
        assertEquals("Cell biology", bookmarks.value!!.first { it.id == note.id }.title)
        fragment.binding.bookmarkIcon.performClick()
        settle { bookmarks.value?.none { it.id == note.id } == true }
        assertTrue(bookmarks.value!!.none { it.id == note.id })
    }

    @Test
    fun followThenUnfollowTheUploader() {
        val (reader, author) = reader()
        val note = note(author)
        val fragment = launchMain().openNote(note)
        // The follow button gets its listener only once its state has loaded. A click before that
        // does nothing.
        settle { fragment.binding.follow.hasOnClickListeners() }
        assertEquals(View.VISIBLE, fragment.binding.follow.visibility)

        fragment.binding.follow.performClick()
        // The follow notification is stored under the follower-facing id of the author's own name.
        settle { doc("users/$author/notifications/$author").exists() }
        assertTrue(doc("users/$author/followers/$reader").exists())
        assertTrue(doc("users/$reader/following/$author").exists())
        assertEquals(1L, doc("users/$author").getLong("followersCount"))
        assertEquals(1L, doc("users/$reader").getLong("followingCount"))
        assertEquals("$reader started following you.", doc("users/$author/notifications/$author").getString("message"))
        assertEquals("Unfollow", fragment.binding.follow.text.toString())
        // The local follow record in Room updates after Firestore, asynchronously.
        settle { runBlocking { room(context).followedUsersDao().getUser(author) }?.followed == true }
        // The uploader's token is not this device's, so the push is kept by the send endpoint.
        settle { PushNotificationApiProvider.recorded.any { it.to == "token-$author" } }
        assertTrue(PushNotificationApiProvider.recorded.any { it.to == "token-$author" })

        fragment.binding.follow.performClick()
        settle { !doc("users/$author/followers/$reader").exists() }
        assertFalse(doc("users/$reader/following/$author").exists())
        assertEquals(0L, doc("users/$author").getLong("followersCount"))
        assertEquals("Follow", fragment.binding.follow.text.toString())
        settle { runBlocking { room(context).followedUsersDao().getUser(author) }?.followed == false }
        assertEquals(false, runBlocking { room(context).followedUsersDao().getUser(author) }?.followed)
    }

    @Test
    fun anonymousReaderSeesNoFollowButton() {
        val author = unique("author")
        signIn(context, unique("guest"), anonymous = true)
        user(author)
        val fragment = launchMain().openNote(note(author))
        // The button is hidden asynchronously after the user is known to be anonymous, so wait for
        // it.
        settle { fragment.binding.follow.visibility == View.GONE }
        assertEquals(View.GONE, fragment.binding.follow.visibility)
    }

    @Test
    fun downloadAfterThreeRewardedAdsFetchesTheFileAndOpensIt() {
        val (_, author) = reader()
        // A unique folder keeps uploads from colliding. The file name is fixed because the cached
        // copy is checked under that name.
        val ref = FirebaseStorage.getInstance().reference.child("notes").child(unique("n")).child("LIBO-cells.pdf")
        ref.putBytes("%PDF cells".toByteArray()).await()
        val url = ref.downloadUrl.await().toString()
        val note = note(author, attachments = listOf(mapOf("url" to url, "ext" to "pdf")))
        val main = launchMain()
        val fragment = main.openNote(note)
        settle { fragment.binding.recyclerView.childCount == 1 }

        // Without the subscription, the third rewarded ad unlocks the download.
        val item = fragment.binding.recyclerView.getChildAt(0).findViewById<View>(R.id.item_image)
        // The first two taps only announce how many ads remain, 2 then 1, and start no activity.
        for (left in listOf(2, 1)) {
            item.performClick()
            settle { ShadowToast.getTextOfLatestToast() == "Watch $left more to download." }
            assertEquals("Watch $left more to download.", ShadowToast.getTextOfLatestToast())
            assertEquals(null, shadowOf(main).peekNextStartedActivity())
        }
        item.performClick()
        // The download is written into cacheDir/attachments under the attachment's own name.
        val file = File(File(context.cacheDir, "attachments"), "LIBO-cells.pdf")
        settle { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals("%PDF cells", file.readText())
        // The file opens through a chooser wrapping an ACTION_VIEW intent with the PDF type.
        val chooser = shadowOf(main).nextStartedActivity
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)

        // The download service shows the transfer on its channel, and its notification's cancel stops it.
        val started = shadowOf(context as Application).nextStartedService
        assertEquals(DownloadService::class.java.name, started.component?.className)
        // Robolectric does not run started services by itself, so the recorded start intent drives
        // it here.
        val service = Robolectric.buildService(DownloadService::class.java, started).create().startCommand(0, 1)
        idle()
        val manager = context.getSystemService(NotificationManager::class.java)
        val shown = shadowOf(manager).getNotification(DownloadService.NOTIFICATION_ID)
        assertEquals("channel_download_note", shown.channelId)
        assertEquals("Downloaded LIBO-cells.pdf", shown.extras.getString(android.app.Notification.EXTRA_TITLE))
        // The service is destroyed first, so the cancel path below is checked on its own.
        service.destroy()
        // Cancelling from the notification goes through NotificationReceiver, which stops the service.
        NotificationReceiver().onReceive(context, Intent().putExtra("from", "DownloadService"))
        assertEquals(DownloadService::class.java.name, shadowOf(context as Application).nextStoppedService.component?.className)
        // The cancel replaces the notification under the same id rather than removing it.
        val cancelled = shadowOf(manager).getNotification(DownloadService.NOTIFICATION_ID)
        assertEquals("Download cancelled", cancelled.extras.getString(android.app.Notification.EXTRA_TITLE))
    }

    @Test
    fun aRowReboundFromAnImageToADocumentKeepsTheDocumentIcon() {
        val attachments = arrayListOf(Attachment(Uri.fromFile(File(context.cacheDir, "photo.png")), "png", "photo.png", "1"))
        val adapter = AttachmentsAdapter(context, attachments, object : AttachmentsAdapter.OnAttachmentClickListener {
            override fun onAttachmentClick(position: Int, downloadProgressBar: ProgressBar, scrim: View, cancelDownload: ImageButton, itemImage: ImageView) {}
        })
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0) as AttachmentsAdapter.AttachmentViewHolder
        // Binding an image row first starts an image load that may finish after the row is
        // rebound.
        adapter.onBindViewHolder(holder, 0)
        attachments[0] = Attachment(Uri.fromFile(File(context.cacheDir, "cells.pdf")), "pdf", "cells.pdf", "1")
        adapter.onBindViewHolder(holder, 0)
        val icon = holder.binding.itemImage.drawable
        val end = System.currentTimeMillis() + 2_000
        // Waits up to 2 s for any change of drawable. The test passes only if none happens.
        settle { holder.binding.itemImage.drawable !== icon || System.currentTimeMillis() > end }
        assertSame(icon, holder.binding.itemImage.drawable)
    }

    @Test
    fun shareBuildsALinkToTheNote() {
        val (_, author) = reader()
        val note = note(author)
        val main = launchMain()
        main.openNote(note).binding.dividerC.performClick()
        val chooser = shadowOf(main).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared link is URL-encoded, so it is decoded before looking for the note path.
        assertTrue(Uri.decode(send.getStringExtra(Intent.EXTRA_TEXT)!!).contains("notes/${note.id}"))
    }

    @Test
    fun reportAndCommentsOpenWithTheNotesArguments() {
        val (_, author) = reader()
        val note = note(author)
        val main = launchMain()
        main.openNote(note).binding.dividerD.performClick()
        settle { main.nav().currentDestination?.id == R.id.reportFragment }
        val report = main.nav().currentBackStackEntry!!.arguments!!
        assertEquals(note.id, report.getString("contentID"))
        assertEquals("from_note_details", report.getString("from"))
        assertEquals(author, report.getString("contentBy"))

        main.nav().popBackStack()
        settle { main.current() is NoteDetailsFragment }
        (main.current() as NoteDetailsFragment).binding.dividerB.performClick()
        settle { main.nav().currentDestination?.id == R.id.commentsFragment }
        val comments = main.nav().currentBackStackEntry!!.arguments!!
        assertEquals(note.id, comments.getString("noteId"))
        // The id given to comments has the same "comment-<noteId>" form as the uploader's comment
        // notification.
        assertEquals("comment-${note.id}", comments.getString("notificationCommentId"))
    }

    @Test
    fun deletingOwnNoteRemovesItAndItsComments() {
        val author = unique("author")
        signIn(context, author)
        user(author)
        val note = note(author)
        NotesTestSupport.db().collection("notes").document(note.id).collection("comments").document("c1")
            .set(mapOf("username" to author, "commentText" to "first")).await()
        val main = launchMain()
        val fragment = main.openNote(note)
        // The delete action appears only for the note's own author, once ownership is known.
        settle { fragment.binding.dividerF.visibility == View.VISIBLE }

        fragment.binding.dividerF.performClick()
        // Deleting needs the confirmation dialog accepted.
        com.mileria.android.liboapp.ui.login.confirmDialog()
        settle { !doc("notes/${note.id}").exists() }
        assertFalse(doc("notes/${note.id}").exists())
        // Deleting a Firestore document leaves its subcollections. The comment being gone means it
        // was removed on its own.
        assertFalse(doc("notes/${note.id}/comments/c1").exists())
    }
}
