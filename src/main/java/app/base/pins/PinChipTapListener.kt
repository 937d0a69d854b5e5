package app.base.pins

import android.view.View
import com.google.android.material.chip.Chip
import com.mileria.android.liboapp.ui.home.pins.PinsFragment

/**
 * Passes the text of the tapped pin chip to [PinsFragment].
 */
class PinChipTapListener(val fragment: PinsFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Only valid on a Chip view; any other view throws.
        fragment.handlePinClick((v as Chip).text.toString())
    }
}
