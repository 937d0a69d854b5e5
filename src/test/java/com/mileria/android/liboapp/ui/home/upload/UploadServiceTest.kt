package com.mileria.android.liboapp.ui.home.upload

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.Client
import com.algolia.search.saas.CompletionHandler
import com.algolia.search.saas.Query
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.mileria.android.liboapp.data.models.Attachment
import com.mileria.android.liboapp.ui.login.await
import com.mileria.android.liboapp.ui.login.idle
import com.mileria.android.liboapp.util.NotificationReceiver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UploadServiceTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val db = FirebaseFirestore.getInstance()

    /**
     * Bytes repeat 0 to 250, so the file has the given size and content that is not all zeros.
     */
    private fun file(name: String, size: Int) =
        File(context.cacheDir, name).apply { writeBytes(ByteArray(size) { (it % 251).toByte() }) }

    /**
     * The pins are always kotlin and math; attachmentsSize is the sum of the fileSize strings,
     * which throws if one is null.
     */
    private fun uploadIntent(title: String, description: String, vararg attachments: Attachment) =
        Intent(context, UploadService::class.java)
            .putParcelableArrayListExtra("attachments", arrayListOf(*attachments))
            .putStringArrayListExtra("pins", arrayListOf("kotlin", "math"))
            .putExtra("title", title)
            .putExtra("description", description)
            .putExtra("attachmentsSize", attachments.sumOf { it.fileSize!!.toLong() })

    /**
     * Blocks on the async search until its callback has stored the hits; an error reply makes
     * content null and fails there.
     */
    private fun search(index: String, text: String): List<JSONObject> {
        var hits: List<JSONObject>? = null
        Client("app", "key").getIndex(index).searchAsync(Query(text), object : CompletionHandler {
            override fun requestCompleted(content: JSONObject?, error: AlgoliaException?) {
                val array = content!!.getJSONArray("hits")
                hits = (0 until array.length()).map { array.getJSONObject(it) }
            }
        })
        waitUntil { hits != null }
        return hits!!
    }

    @Test
    fun uploadWritesTheNoteWithItsFilesIndexAndCounters() {
        val uid = signInAs(context, "alice")
        // postsCount starts at 2 so the upload's increment can be checked as 3; bob exists so
        // "@bob" in the text tags him.
        db.collection("users").document("alice").set(mapOf("uid" to uid, "postsCount" to 2L)).await()
        db.collection("users").document("bob").set(mapOf("uid" to "bob-uid")).await()
        val pdf = Uri.fromFile(file("notes.pdf", 3000))
        val png = Uri.fromFile(file("photo.png", 2000))
        val intent = uploadIntent(
            "Graph theory #1", "See @bob\n[IMG1]",
            Attachment(pdf, "pdf", "notes.pdf", "3000"), Attachment(png, "png", "photo.png", "2000")
        ).putExtra("thumbUrl", Uri.fromFile(file("thumb.jpg", 500)).toString())

        val service = Robolectric.buildService(UploadService::class.java, intent).create().startCommand(0, 1).get()
        waitUntil { shadowOf(service).isStoppedBySelf }

        val note = db.collection("notes").whereEqualTo("title", "Graph theory #1").get().await()!!.documents.single()
        @Suppress("UNCHECKED_CAST")
        val attachments = note.get("attachments") as List<Map<String, String>>
        assertEquals(listOf("pdf", "png"), attachments.map { it["ext"] })
        val folder = File(Uri.parse(attachments[0]["url"]).path!!).parentFile!!
        // The folder name is the title without spaces and '#', then the uid: "Graph theory #1"
        // becomes "Graphtheory1_(uid)".
        assertEquals("Graphtheory1_($uid)", folder.name)
        val stored = folder.list()!!.sorted()
        // Sorting puts the two "LIBO-" copies before the "THUMBNAIL_" file.
        assertEquals(listOf("LIBO-notes.pdf", "LIBO-photo.png"), stored.take(2))
        assertTrue(stored[2].startsWith("THUMBNAIL_"))
        // The local thumbnail is uploaded too and the note points at the uploaded copy.
        assertTrue(note.getString("thumbUrl")!!.startsWith(Uri.fromFile(folder).toString() + "/THUMBNAIL_"))
        attachments.forEach { assertTrue(File(Uri.parse(it["url"]).path!!).isFile) }
        // The description's image points at the uploaded copy, not at the local file.
        val description = note.getString("description")!!
        // "[IMG1]" in the text ends up as an img tag pointing at the uploaded png.
        assertTrue(description.contains("<img src='${attachments[1]["url"]}'"))
        assertFalse(description.contains(png.toString()))
        assertEquals(listOf("kotlin", "math"), note.get("pins"))
        assertEquals("alice", note.getString("username"))

        // Pin counters can be written after the service stops, hence the wait.
        waitUntil { db.collection("pins").document("math").get().await()!!.exists() }
        assertEquals(1L, db.collection("pins").document("kotlin").get().await()!!.getLong("count"))
        assertEquals(note.id, search("NOTES", "Graph theory").single().getString("objectID"))
        assertEquals(1, search("PINS", "math").single().getInt("count"))
        assertEquals(3L, db.collection("users").document("alice").get().await()!!.getLong("postsCount"))
        waitUntil { db.collection("users").document("bob").collection("notifications").get().await()!!.documents.isNotEmpty() }
        val tag = db.collection("users").document("bob").collection("notifications").get().await()!!.documents.single()
        assertEquals("tag", tag.getString("type"))
        assertEquals(note.id, tag.getString("noteId"))
        // Notification id 2 carries the upload's outcome, for success as for cancel.
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(2)
        assertEquals("Graph theory #1 uploaded successfully.", shown.extras.getString("android.title"))
    }

    @Test
    fun aThumbnailThatCannotBeUploadedStopsTheServiceWithoutANote() {
        signInAs(context, "erin")
        val intent = uploadIntent("Lost thumbnail", "Some text")
            .putExtra("thumbUrl", Uri.fromFile(File(context.cacheDir, "gone.jpg")).toString())
        val service = Robolectric.buildService(UploadService::class.java, intent).create().startCommand(0, 1).get()
        waitUntil { shadowOf(service).isStoppedBySelf }
        assertTrue(db.collection("notes").whereEqualTo("title", "Lost thumbnail").get().await()!!.isEmpty)
    }

    @Test
    fun cancelFromTheNotificationStopsTheUploadAndLeavesNothing() {
        val uid = signInAs(context, "carol")
        // A 4 MB file, so the upload is still in progress when the cancel arrives.
        val big = Uri.fromFile(file("big.pdf", 4_000_000))
        // Started and stopped as the system does, so the copy has not run when the cancel comes.
        val service = Robolectric.buildService(UploadService::class.java).create().get()
        service.onStartCommand(uploadIntent("Big one", "", Attachment(big, "pdf", "big.pdf", "4000000")), 0, 1)

        // The progress notification's Cancel action reaches NotificationReceiver, which stops the service.
        val progress = shadowOf(service).lastForegroundNotification
        assertNotNull("no action on ${progress.extras}", progress.actions)
        val cancel = progress.actions.single()
        assertEquals("Cancel", cancel.title)
        // The pending intent is not fired here; the broadcast it would send is read back and given
        // to the receiver by hand.
        val broadcast = shadowOf(cancel.actionIntent).savedIntent
        NotificationReceiver().onReceive(context, broadcast)
        assertEquals(UploadService::class.java.name, shadowOf(context).nextStoppedService.component!!.className)
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(2)
        assertEquals("Upload cancelled", shown.extras.getString("android.title"))
        // Stopping a service is only recorded, so onDestroy is called by hand; the sleep lets
        // background work see the cancel.
        service.onDestroy()
        Thread.sleep(300)
        idle()

        // Nothing may be stored at the path the upload would have used for big.pdf.
        val stored = FirebaseStorage.getInstance().reference.child("notes/Bigone_($uid)/LIBO-big.pdf").downloadUrl
        idle()
        assertFalse(stored.isSuccessful)
        val notes = db.collection("notes").whereEqualTo("title", "Big one").get().await()!!.documents
        assertTrue(notes.isEmpty())
    }
}
