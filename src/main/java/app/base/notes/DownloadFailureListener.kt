/*
 * Failure callback for a file download: logs the error, shows a short toast, and hides the
 * progress bar, the extra view and the button.
 */
package app.base.notes

import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import app.base.ui.AppUtils
import com.google.android.gms.tasks.OnFailureListener
import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment

class DownloadFailureListener(
    private val fragment: NoteDetailsFragment,
    private val progressBar: ProgressBar,
    private val view: View,
    private val button: ImageButton
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        Log.e("NoteDetailsFragment", "onItemClicked: ${e.message}")
        // requireContext throws IllegalStateException if the fragment is detached when the failure
        // arrives; the toast falls back to a generic message.
        fragment.requireContext().run {
            AppUtils.showShortToast(
                this,
                e.localizedMessage ?: "Something went wrong!"
            )
        }
        progressBar.visibility = View.GONE
        view.visibility = View.GONE
        button.visibility = View.GONE
    }
}
