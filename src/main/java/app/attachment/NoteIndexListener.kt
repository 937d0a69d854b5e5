package app.attachment

import com.algolia.search.saas.Client
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.mileria.android.liboapp.ui.home.upload.UploadService.NoteSavedListener
import org.json.JSONObject

/**
 * Runs once the note is saved; the Boolean result is ignored. Updates every pin's record and adds
 * the note to the NOTES index.
 */
class NoteIndexListener(private val uploadStep: NoteSavedListener) :
    OnSuccessListener<Boolean?> {
    override fun onSuccess(result: Boolean?) {
        val adminApiKey =
            uploadStep.service.remoteConfig.getString("algolia_admin_api_key")
        val client = Client("YOUR_ALGOLIA_APP_ID", adminApiKey)
        val pinsIndex = client.getIndex("PINS")
        val db = uploadStep.db
        val pinsCollecRef = db.collection("pins")
        for (pin in uploadStep.service.pins) {
            val docRef = pinsCollecRef.document(pin)
            // Each pin read runs independently; CountUpdateListener runs on the main thread once
            // its document loads.
            docRef.get()
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, CountUpdateListener(docRef, pin, pinsIndex))
        }
        val index = client.getIndex(
            "NOTES"
        )
        // noteId serves as the objectID, so adding again replaces the entry. The null handler
        // means the outcome is never observed.
        index.addObjectAsync(
            JSONObject()
                .put("title", uploadStep.note.title)
                .put("description", uploadStep.note.description)
                .put("username", uploadStep.note.username)
                .put("timestamp", uploadStep.note.timestamp.seconds)
                .put("ld_ratio", uploadStep.note.vxld_ratio)
                .put("thumbUrl", uploadStep.note.thumbUrl),
            uploadStep.noteId,
            null
        )
    }

}
