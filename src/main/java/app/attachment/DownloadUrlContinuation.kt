/*
 * Chains an upload task to a request for the uploaded file's download URL, so the caller gets a
 * URI task once the upload ends.
 */
package app.attachment

import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

class DownloadUrlContinuation(private val storageRef: StorageReference): Continuation<UploadTask.TaskSnapshot, Task<Uri>>{
    override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
        // Rethrowing the upload's exception makes the chained URI task fail with that same cause
        // instead of asking for a URL.
        if (!task.isSuccessful) {
            task.exception?.let {
                throw it
            }
        }
        return storageRef.downloadUrl
    }
}
