package app.attachment

import android.view.View

/**
 * Opens the document chooser; its result returns under request code 101.
 */
class DocumentsClickListener(private val popup: AttachmentPopup) : View.OnClickListener {
    override fun onClick(v: View?) {
        popup.pickDocuments()
    }
}
