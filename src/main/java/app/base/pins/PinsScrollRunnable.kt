package app.base.pins

import android.view.View
import com.mileria.android.liboapp.ui.home.pins.PinsFragment

/**
 * Scrolls the pins scroll view of [PinsFragment] to its right end.
 */
class PinsScrollRunnable(val fragment: PinsFragment) : Runnable {
    /**
     * FOCUS_RIGHT scrolls to the far right end of the content.
     */
    override fun run() {
        fragment.binding().filterScrollOne.fullScroll(View.FOCUS_RIGHT)
    }
}
