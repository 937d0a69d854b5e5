package app.attachment

import android.view.MotionEvent
import android.view.View

/**
 * Other events return false so touches inside the popup work normally.
 */
class DismissTouchListener(private val popup: AttachmentPopup) : View.OnTouchListener {
    override fun onTouch( view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_OUTSIDE) {
            popup.dismiss()
            return true
        }
        return false
    }
}
