package app.attachment

import android.util.Log
import android.view.View
import android.view.ViewAnimationUtils
import kotlin.math.sqrt

class RevealListener(private val popup: AttachmentPopup) : View.OnLayoutChangeListener {
    /**
     * Fires on every layout change, so the reveal replays each time the popup is laid out again.
     */
    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        Log.d("AttachmentPopup", "revealView: revealing now")
        // The reveal grows from the anchor's horizontal centre on the top edge.
        val cx: Int = popup.anchorView.width/2 + popup.anchorView.left
        // Reaches the bottom-left corner: with height 300 and cx 400, sqrt(300² + 400²) = 500.
        val finalRadius = sqrt ((popup.contentView.height * popup.contentView.height + cx * cx).toDouble()).toFloat()
        val anim = ViewAnimationUtils.createCircularReveal(popup.contentView, cx, 0, 0F, finalRadius)
        anim.start()
    }
}
