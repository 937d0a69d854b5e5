package app.base.pins

import android.view.View
import com.google.android.material.chip.Chip
import com.mileria.android.liboapp.ui.home.pins.PinsFragment

/**
 * Passes the text of the clicked pin chip to [PinsFragment].
 */
class PinChipClickListener(val fragment: PinsFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Throws ClassCastException if this is attached to a view that is not a Chip.
        fragment.handlePinClick(
            (v as Chip).text.toString()
        )
    }
}
