package app.attachment

import android.net.Uri
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import com.mileria.android.liboapp.data.models.Attachment
import com.mileria.android.liboapp.ui.home.upload.UploadService

/**
 * Handles one attachment's finished upload; the last one to finish triggers the database write.
 */
class UploadCompleteListener(val service: UploadService, val attachment: Attachment,  val noteId: String, val noteTitle: String): OnCompleteListener<Uri> {
    override fun onComplete(task: Task<Uri>) {
        if (task.isSuccessful) {
            val url = task.result.toString()
            val extension = attachment.extension.toString()
            val imageUrlWithExt = mapOf("url" to url, "ext" to extension)
            // Local URIs in the description are replaced by the uploaded URL, so the saved text
            // points to storage.
            service.description=service.description.replace(attachment.uri.toString(), task.result.toString())
            val index = service.attachments.indexOf(attachment)
            // Stored by position in attachments, so the list keeps attachment order when uploads
            // finish out of order.
            service.uploadFilesUriWithExt[index]=imageUrlWithExt
            service.uploadedAttachmentCount++
            Log.d("UploadService","uploadNoteToStorage: ${service.uploadedAttachmentCount} files uploaded")
            if(service.hasCancelledTasks){
                Log.d("UploadService", "uploadNoteToStorage: deleting the left item ")
                // Once cancelled, every upload that still completes has its stored file deleted.
                FirebaseStorage.getInstance().getReferenceFromUrl(task.result.toString()).delete()
            }
            // Failed uploads never raise the count, so a single failure means the write never
            // happens.
            if (service.uploadedAttachmentCount==service.attachments.size) {
                Log.d("UploadService", "uploadNoteToStorage: ******All files uploaded******")
                if (!service.hasCancelledTasks) {
                    service.writeToDbWithThumbnail(noteId, noteTitle)
                }
            }
        }
    }
}
