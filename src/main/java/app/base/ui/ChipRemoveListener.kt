/*
 * Removes a pin chip on click, saves the remaining pins and reloads through the view model, using
 * the fragment's pinsState pair (load pending, pin count at last load) to batch quick removals
 * into few loads.
 */
package app.base.ui

import android.content.Context
import android.os.Looper
import android.util.Log
import android.view.View
import com.google.android.material.chip.Chip
import com.mileria.android.liboapp.ui.home.HomeFragment

internal class ChipRemoveListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Throws if attached to anything but a Chip.
        val chip = v as Chip
        val pin: String = chip.text.toString()
        fragment.binding.chipGroup.removeView(chip)
        fragment.pins.remove(pin)
        val sharedPreferences =
            fragment.requireActivity()
                .getSharedPreferences("PINS_SHARED_PREF", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putStringSet("pins", HashSet(fragment.pins))
        editor.apply()

        // Example: from 3 pins, two quick removals load at once at 2 and then only shimmer; four
        // seconds later 2 differs from 1, so it reloads once more.
        if (!fragment.pinsState.first) {
            Log.d("HomeFragment", "makeChip: loading now")
            fragment.homeViewModel.setPins(fragment.pins)
            fragment.pinsState = Pair(true, fragment.pins.size)
        } else {
            fragment.binding.shimmerLayout.visibility = View.VISIBLE
            fragment.binding.recyclerView.visibility = View.INVISIBLE
            fragment.binding.shimmerLayout.showShimmer(true)
        }
        // Every removal posts this check, and each one clears the pending flag.
        android.os.Handler(Looper.getMainLooper()).postDelayed({
            if (fragment.pinsState.second != fragment.pins.size)
                fragment.homeViewModel.setPins(fragment.pins)
            fragment.pinsState = Pair(false, fragment.pins.size)
        }, 4000L)
        fragment.updatePinsEmptyState()
    }
}
