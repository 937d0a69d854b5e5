package app.attachment

import android.util.Log
import android.view.View

class CameraClickListener(private val popup: AttachmentPopup) : View.OnClickListener {
    override fun onClick(p0: View?) {
        popup.captureImage()
        Log.d("AttachmentPopup", "initMenuView: camera clicked")
    }
}
