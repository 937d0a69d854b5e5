/*
 * Maps Firebase Storage download progress onto a ProgressBar as a whole percentage.
 */
package app.base.notes

import android.util.Log
import android.widget.ProgressBar
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.OnProgressListener

class ProgressUpdater<ProgressT>(private val progressBar: ProgressBar) :
    OnProgressListener<FileDownloadTask.TaskSnapshot> {

    override fun onProgress(snapshot: FileDownloadTask.TaskSnapshot) {
        snapshot.run {
            // 512 of 2048 bytes gives 25.0, truncated to 25; a totalByteCount of 0 yields NaN
            // (progress 0) or Infinity (Int.MAX_VALUE) instead of throwing.
            val percent: Double = bytesTransferred * 100.0 / totalByteCount
            val progress: Int = percent.toInt()
            this@ProgressUpdater.progressBar.progress = progress
            Log.d("NoteDetailsFragment", "onItemClicked: progress --- $progress")
        }
    }
}
