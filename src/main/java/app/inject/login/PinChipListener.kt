package app.inject.login

import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.mileria.android.liboapp.ui.login.PinsPreferenceFragment
import app.base.ui.AppUtils

/** Keeps the number of chosen pins at most the fragment's maxPins: a chip over the limit is unchecked. */
class PinChipListener(
    private val fragment: PinsPreferenceFragment,
    private val chip: Chip
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // A chip that is not yet inside a ChipGroup has no count to check.
        val group = chip.parent as? ChipGroup ?: return
        if (isChecked && group.checkedChipIds.size > fragment.maxPins) {
            // Unchecking fires this listener again with isChecked false, which returns without a
            // toast.
            chip.isChecked = false
            AppUtils.showShortToast(fragment.requireContext(), "You can choose at most ${fragment.maxPins} pins")
        }
    }
}
