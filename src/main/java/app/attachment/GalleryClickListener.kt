package app.attachment

import android.view.View

/**
 * Opens the image picker; its result returns under request code 102.
 */
class GalleryClickListener(private val popup: AttachmentPopup) : View.OnClickListener {
    override fun onClick(v: View?) {
        popup.pickImages()
    }
}
