/*
 * Cancel callback for a file download: hides the progress bar, the extra view and the button, then
 * deletes any partial file already written.
 */
package app.base.notes

import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import com.google.android.gms.tasks.OnCanceledListener
import java.io.File

class DownloadCancelListener(
    private val progressBar: ProgressBar,
    private val view: View,
    private val button: ImageButton,
    private val file: File
) : OnCanceledListener {

    override fun onCanceled() {
        Log.d("NoteDetailsFragment", "onItemClicked: downloadcancelled")
        progressBar.visibility = View.GONE
        view.visibility = View.GONE
        button.visibility = View.GONE
        // The exists check skips deletion when nothing has been written yet.
        if (file.exists()) {
            file.delete()
        }
    }

}
