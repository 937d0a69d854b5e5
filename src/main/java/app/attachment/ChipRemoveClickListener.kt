/*
 * Removes a tapped pin chip from the upload chip group and drops its text from the fragment's
 * pins.
 */
package app.attachment

import android.view.View
import com.google.android.material.chip.Chip
import com.mileria.android.liboapp.ui.home.upload.UploadFragment

class ChipRemoveClickListener(private val fragment: UploadFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Must only be set on a Chip, since any other view fails this cast.
        val chip = v as Chip
        val text = chip.text.toString()
        fragment.binding.uploadChipGroup.removeView(chip)
        fragment.pins.remove(text)
    }
}
