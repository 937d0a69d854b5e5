package com.mileria.android.liboapp.ui.home.upload

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.home.nav
import com.mileria.android.liboapp.ui.home.settle
import com.mileria.android.liboapp.data.database.Draft
import com.mileria.android.liboapp.data.database.LiboDatabaseI
import com.mileria.android.liboapp.data.models.Attachment
import com.mileria.android.liboapp.ui.home.MainActivity
import com.mileria.android.liboapp.ui.login.await
import com.mileria.android.liboapp.ui.login.idle
import com.mileria.android.liboapp.ui.login.texts
import com.unsplash.pickerandroid.photopicker.data.UnsplashLinks
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import com.unsplash.pickerandroid.photopicker.data.UnsplashUrls
import com.unsplash.pickerandroid.photopicker.data.UnsplashUser
import com.unsplash.pickerandroid.photopicker.presentation.UnsplashPickerActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Serves picked files: its name gives the type, a fixed size (none for "nosize" names), and the bytes. */
class PickedFilesProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * The type comes from the text after the last dot of the name, so it resolves only for
     * extensions registered in MimeTypeMap, as the gallery test does for png, pdf and mp4.
     */
    override fun getType(uri: Uri): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(uri.lastPathSegment!!.substringAfterLast('.'))
    /**
     * One row per query: the name is the last path segment and the size is 2048 bytes, or null for
     * names starting with "nosize"; two files give 4096 bytes, shown as "4.1 kB".
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(uri.lastPathSegment, if (uri.lastPathSegment!!.startsWith("nosize")) null else 2048L)) }
    /**
     * Nothing can be written through this provider: inserts give no URI and updates and deletes
     * touch 0 rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class UploadScreenTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    /**
     * Every test starts signed in as dave on the upload screen; idle() lets the navigation from
     * the fab finish before upload() looks for the fragment.
     */
    @Before
    fun openUploadScreen() {
        signInAs(context, "dave")
        main = launchMain()
        main.findViewById<View>(R.id.fab).performClick()
        idle()
    }

    /**
     * Looked up on every call because navigation swaps the shown fragment; the cast throws while
     * another screen, such as the description editor, is on top.
     */
    private fun upload() = main.screen() as UploadFragment

    /**
     * The last segment is the name PickedFilesProvider reports, and its extension decides the
     * type.
     */
    private fun picked(name: String) = Uri.parse("content://picked.files/$name")

    @Test
    fun formChecksStopTheUploadWithTheirMessages() {
        main.findViewById<View>(R.id.upload_button).performClick()
        idle()
        assertEquals("Please fill this field", main.findViewById<TextInputLayout>(R.id.upload_title).error)

        main.findViewById<TextInputLayout>(R.id.upload_title).editText!!.setText("Title only")
        main.findViewById<View>(R.id.upload_button).performClick()
        idle()
        assertNull(main.findViewById<TextInputLayout>(R.id.upload_title).error)
        assertTrue(main.texts().contains("No content provided! Please write story or attach some files."))

        upload().descriptionText = "Some text"
        // 51 entries, one over the limit, added straight to the list so the picker is not
        // involved.
        repeat(51) { upload().attachments.add(Attachment(picked("f$it.pdf"), "pdf", "f$it.pdf", "1")) }
        main.findViewById<View>(R.id.upload_button).performClick()
        // This message waits for the one above to be dismissed, which takes the snackbar's animation time.
        settle { main.texts().contains("Sorry! you cannot attach more than 50 files.") }
        assertTrue(main.texts().contains("Sorry! you cannot attach more than 50 files."))
        // A failed check starts no service and leaves the upload screen shown.
        assertNull(shadowOf(context).nextStartedService)
        assertTrue(upload().isAdded)
    }

    @Test
    fun uploadButtonStartsTheServiceClosesTheScreenAndTheNoteIsStored() {
        main.findViewById<TextInputLayout>(R.id.upload_title).editText!!.setText("From the button")
        upload().descriptionText = "Written on the upload screen"
        main.findViewById<View>(R.id.upload_button).performClick()
        // The service starts only after the access check finishes, so a single idle() pass can be
        // too early.
        waitUntil { main.nav().currentDestination?.id == R.id.homeFragment }
        val started = shadowOf(context).nextStartedService
        assertEquals(UploadService::class.java.name, started.component!!.className)
        assertEquals("From the button", started.getStringExtra("title"))

        // Robolectric records a started service without running it, so it is built from the
        // captured intent and run here.
        val service = Robolectric.buildService(UploadService::class.java, started).create().startCommand(0, 1).get()
        waitUntil { shadowOf(service).isStoppedBySelf }
        // single() also proves the upload wrote exactly one note with this title.
        val note = FirebaseFirestore.getInstance().collection("notes").whereEqualTo("title", "From the button").get().await()!!
            .documents.single()
        assertTrue(note.getString("description")!!.contains("Written on the upload screen"))
        assertEquals("dave", note.getString("username"))
    }

    @Test
    fun leavingTheScreenWhileTheAccessCheckRunsStartsNothingAndKeepsTheAppUp() {
        main.findViewById<TextInputLayout>(R.id.upload_title).editText!!.setText("Left early")
        upload().descriptionText = "Written, then the screen was left"
        main.findViewById<View>(R.id.upload_button).performClick()
        // Back is pressed before the access check can finish, so its result arrives after the
        // screen is gone.
        main.onBackPressed()
        val crashes = mutableListOf<Throwable>()
        // Exceptions thrown while the looper runs are collected here, so a late callback that
        // crashes fails the assertion below.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            // About one second, 50 rounds of 20 ms, for the check to complete with the screen
            // already closed.
            repeat(50) { idle(); Thread.sleep(20) }
        } finally {
            // Cleared in finally so the handler does not outlive this test on the shared thread.
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertNull(shadowOf(context).nextStartedService)
    }

    @Test
    fun attachmentsFromTheGalleryAreCountedDeduplicatedAndRemoved() {
        // Registers the provider under "picked.files", the authority that picked() builds URIs
        // for.
        Robolectric.setupContentProvider(PickedFilesProvider::class.java, "picked.files")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")

        // Goes through the attach popup's gallery entry, checks it asks for ACTION_PICK and hands
        // the result back as the picker would.
        fun pickFromGallery(result: Intent) {
            main.findViewById<View>(R.id.upload_attach_button).performClick()
            upload().attachmentPopup.contentView.findViewById<View>(R.id.popup_gallery).performClick()
            val pick = shadowOf(main).nextStartedActivityForResult
            assertEquals(Intent.ACTION_PICK, pick.intent.action)
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, result)
            idle()
        }
        // Two files in ClipData take the multiple-selection path; a single file comes back in data
        // instead.
        pickFromGallery(Intent().apply {
            clipData = ClipData.newRawUri("", picked("a.png")).apply { addItem(ClipData.Item(picked("b.pdf"))) }
        })
        val label = main.findViewById<TextView>(R.id.text_view_attachments)
        assertEquals("Attachments (2, 4.1 kB)", label.text.toString())

        // Picking a URI already in the list only shows a toast.
        pickFromGallery(Intent().setData(picked("a.png")))
        assertEquals("File already selected", ShadowToast.getTextOfLatestToast())
        // The type resolves to video/mp4, yet the extension is rejected and the count stays at 2.
        pickFromGallery(Intent().setData(picked("clip.mp4")))
        assertEquals("mp4 is not supported", ShadowToast.getTextOfLatestToast())
        assertEquals(2, upload().attachments.size)

        val list = main.findViewById<RecyclerView>(R.id.recycler_view_attachments)
        // A RecyclerView makes no view holders until it is measured and laid out.
        list.measure(0, 0); list.layout(0, 0, 1000, 400)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_remove).performClick()
        idle()
        assertEquals(listOf("b.pdf"), upload().attachments.map { it.fileName })
        // One file of 2048 bytes is shown as "2.0 kB".
        assertEquals("Attachments (1, 2.0 kB)", label.text.toString())

        // A file the provider gives no size for comes in as the plain "File" of size 0.
        pickFromGallery(Intent().setData(picked("nosize.pdf")))
        assertEquals(listOf("b.pdf", "File"), upload().attachments.map { it.fileName })
        assertEquals("0", upload().attachments[1].fileSize)
    }

    @Test
    fun thumbnailFromTheGalleryOrUnsplashGoesIntoTheUpload() {
        // In the thumbnail dialog the positive button opens the gallery and the neutral one opens
        // the Unsplash picker.
        fun chooseThumbnail(source: Int, result: Intent): Intent {
            main.findViewById<View>(R.id.add_thumbnail).performClick()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(source).performClick()
            val picker = shadowOf(main).nextStartedActivityForResult.intent
            shadowOf(main).receiveResult(picker, Activity.RESULT_OK, result)
            idle()
            return picker
        }
        val gallery = chooseThumbnail(AlertDialog.BUTTON_POSITIVE, Intent().setData(picked("cover.png")))
        assertEquals(Intent.ACTION_PICK, gallery.action)
        assertEquals(picked("cover.png").toString(), upload().thumbnailUrl)
        assertNotNull(main.findViewById<ImageView>(R.id.thumbnail).background)

        val photo = UnsplashPhoto("p1", UnsplashUrls("https://images.unsplash.test/p1-small.jpg"),
            UnsplashUser("Ann Lee", "https://ann.example"), UnsplashLinks("https://api.unsplash.test/p1/download"))
        // The Unsplash choice replaces the gallery one, so the intent below carries only Unsplash
        // values.
        val unsplash = chooseThumbnail(AlertDialog.BUTTON_NEUTRAL,
            Intent().putParcelableArrayListExtra(UnsplashPickerActivity.EXTRA_PHOTOS, arrayListOf(photo)))
        assertEquals(UnsplashPickerActivity::class.java.name, unsplash.component!!.className)
        assertEquals("Ann Lee", upload().thumbUnsplashName)

        main.findViewById<TextInputLayout>(R.id.upload_title).editText!!.setText("With a cover")
        upload().descriptionText = "Cover from Unsplash"
        main.findViewById<View>(R.id.upload_button).performClick()
        waitUntil { main.nav().currentDestination?.id == R.id.homeFragment }
        val started = shadowOf(context).nextStartedService
        assertEquals("https://images.unsplash.test/p1-small.jpg", started.getStringExtra("thumbUrl"))
        assertEquals("https://ann.example", started.getStringExtra("thumbUnsplashUserUrl"))
        assertEquals("https://api.unsplash.test/p1/download", started.getStringExtra("thumbUnsplashDownloadLocation"))
    }

    @Test
    fun termsLinkOpensTheRulesPage() {
        main.findViewById<View>(R.id.terms_msg).performClick()
        idle()
        // The rules page is a WebView that is the first child of the dialog's content view.
        val page = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://app.example/pages/legal/tc.html", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun descriptionEditorStylesLinksAndHandsTheTextBack() {
        main.findViewById<View>(R.id.upload_description).performClick()
        idle()
        val editor = main.screen() as WriteDescriptionFragment
        val text = main.findViewById<EditText>(R.id.description_edit_text)
        text.setText("hello world")
        // Bold wraps the selected "hello" in asterisks.
        text.setSelection(0, 5)
        main.findViewById<View>(R.id.bold).performClick()
        assertEquals("*hello* world", text.text.toString())
        // With an empty selection at the end, strike adds only "~~".
        text.setSelection(text.length())
        main.findViewById<View>(R.id.strike).performClick()
        assertEquals("*hello* world~~", text.text.toString())

        main.findViewById<View>(R.id.link).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // fields[0] is the URL and fields[1] the link text, in the order they sit in the dialog.
        val fields = collectEditTexts(dialog.window!!.decorView)
        fields[0].setText("https://example.org")
        fields[1].setText("site")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(text.text.toString().contains("<a href='https://example.org'>site</a>"))

        // Done is sent straight to the editor as a menu item; it goes back with the text, which
        // the upload screen also shows.
        editor.onOptionsItemSelected(RoboMenuItem(R.id.done))
        idle()
        assertEquals(text.text.toString(), upload().descriptionText)
        assertEquals(upload().descriptionText, main.findViewById<TextView>(R.id.upload_description).text.toString())
    }

    /**
     * Depth-first, so the fields come back in layout order.
     */
    private fun collectEditTexts(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { collectEditTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun savedDraftOpensAgainInTheUploadScreen() {
        main.findViewById<TextInputLayout>(R.id.upload_title).editText!!.setText("Draft title")
        upload().descriptionText = "Draft body"
        // The toast shows at once while the draft is written in the background, so the DAO is
        // polled below.
        upload().onOptionsItemSelected(RoboMenuItem(R.id.save_draft))
        assertEquals("Draft saved", ShadowToast.getTextOfLatestToast())
        val dao = LiboDatabaseI.getDatabaseInstance(context).draftsDao()
        lateinit var drafts: List<Draft>
        waitUntil { drafts = runBlocking { dao.getAllDrafts() }; drafts.isNotEmpty() }
        val draft = drafts.single()
        assertEquals("Draft title" to "Draft body", draft.title to draft.description)

        main.nav().popBackStack()
        // The stored Draft is passed as the "draft" argument, the way an opened draft reaches the
        // screen.
        main.nav().navigate(R.id.uploadFragment, bundleOf("draft" to draft))
        idle()
        assertEquals("Draft title", main.findViewById<TextInputLayout>(R.id.upload_title).editText!!.text.toString())
        assertEquals("Draft body", main.findViewById<TextView>(R.id.upload_description).text.toString())
        // Saving an opened draft updates it instead of adding another.
        main.findViewById<TextInputLayout>(R.id.upload_title).editText!!.setText("Draft title 2")
        upload().onOptionsItemSelected(RoboMenuItem(R.id.save_draft))
        // The edited draft keeps its row: the list holds only the new title.
        waitUntil { runBlocking { dao.getAllDrafts() }.map { it.title } == listOf("Draft title 2") }
    }
}
