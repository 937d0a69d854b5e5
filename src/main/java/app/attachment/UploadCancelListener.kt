/*
 * One shared listener that logs, at debug level, when an upload task is cancelled.
 */
package app.attachment

import android.util.Log
import com.google.android.gms.tasks.OnCanceledListener

object UploadCancelListener : OnCanceledListener{
    override fun onCanceled() {
        Log.d("UploadService", "uploadNoteToStorage: task cancelled ")
    }

}
