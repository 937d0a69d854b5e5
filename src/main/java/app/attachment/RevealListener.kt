package app.attachment

import android.util.Log
import android.view.View
import android.view.ViewAnimationUtils
import kotlin.math.sqrt

class RevealListener(private val popup: AttachmentPopup) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        p0: View?, p1: Int, p2: Int, p3: Int, p4: Int, p5: Int, p6: Int, p7: Int, p8: Int
    ) {
        Log.d("AttachmentPopup", "revealView: revealing now")
        val cx: Int = popup.anchorView.width/2 + popup.anchorView.left
        val finalRadius = sqrt ((popup.contentView.height * popup.contentView.height + cx * cx).toDouble()).toFloat()
        val anim = ViewAnimationUtils.createCircularReveal(popup.contentView, cx, 0, 0F, finalRadius)
        anim.start()
    }
}
