/*
 * Cancels the given Firebase Storage task when the attached view is clicked, logging a line first.
 */
package app.base.notes

import android.util.Log
import android.view.View
import com.google.firebase.storage.StorageTask

class CancelClickListener(private val task: StorageTask<*>) : View.OnClickListener {

    override fun onClick(v: View?) {
        Log.d("NoteDetailsFragment", "onItemClicked: canelling now")
        task.cancel()
    }
}
