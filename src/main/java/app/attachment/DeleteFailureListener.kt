/*
 * Logs, at debug level, a failed deletion of a storage file, with the file's path and the
 * exception's message.
 */
package app.attachment

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.storage.StorageReference

class DeleteFailureListener(private val fileRef: StorageReference) : OnFailureListener{
    override fun onFailure(exception: Exception) {
        Log.d("UploadService", "onDestroy: delete failed - ${fileRef.path} - ${exception.message}")
    }
}
