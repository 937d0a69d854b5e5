package app.attachment

import android.util.Log
import android.view.View

/**
 * Starts camera capture; its result returns under request code 103.
 */
class CameraClickListener(private val popup: AttachmentPopup) : View.OnClickListener {
    override fun onClick(v: View?) {
        popup.captureImage()
        Log.d("AttachmentPopup", "initMenuView: camera clicked")
    }
}
