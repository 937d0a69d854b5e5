/*
 * Success callback for a file download: opens the downloaded file through
 * NoteDetailsFragment.openFile, then hides the progress bar, the extra view and the button whether
 * or not the file was opened.
 */
package app.base.notes

import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.FileDownloadTask
import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment
import java.io.File

class DownloadSuccessListener(
    private val fragment: NoteDetailsFragment,
    private val file: File,
    private val extras: Map<String, String>,
    private val progressBar: ProgressBar,
    private val view: View,
    private val button: ImageButton
) : OnSuccessListener<FileDownloadTask.TaskSnapshot> {

    override fun onSuccess(result: FileDownloadTask.TaskSnapshot) {
        // An unreadable file is skipped silently; the extension comes from extras["ext"] and
        // defaults to pdf when that key is absent.
        if (file.canRead()) {
            NoteDetailsFragment.openFile(
                fragment,
                file,
                extras["ext"] ?: "pdf"
            )
        }
        progressBar.visibility = View.GONE
        view.visibility = View.GONE
        button.visibility = View.GONE
    }
}
