/*
 * Failure callback for delete tasks that only logs the exception message under the
 * NoteDetailsFragment tag.
 */
package app.base.notes

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

object DeleteFailureListener : OnFailureListener {

    override fun onFailure(e: Exception) {
        Log.e("NoteDetailsFragment", "deleteAtPath: Delete failed! ${e.message}")
    }
}
