/*
 * Success callback for delete tasks that ignores the result and only logs a debug line.
 */
package app.base.notes

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

object DeleteSuccessListener : OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        Log.d("NoteDetailsFragment", "deleteAtPath: Delete successful!")
    }
}
