/*
 * Merges a pin list delivered to the observer into the fragment's pins, redraws the chips, saves
 * the pins and reloads through the view model when new pins arrived.
 */
package app.base.ui

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.mileria.android.liboapp.ui.home.HomeFragment
import androidx.lifecycle.Observer

internal class PinsObserver(private val fragment: HomeFragment) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        // Unchecked cast: a non-list throws, but element types are not checked here.
        result as List<String>
        val initialSize = fragment.pins.size
        result.forEach { pin ->
            if (!fragment.pins.contains(pin))
                fragment.pins.add(pin)
        }
        fragment.refreshPinChips()
        Log.d("HomeFragment", "receivePinsListsFromPinsSelection: result = $result")
        // An empty result saves nothing and never reloads.
        if (result.isNotEmpty()) {
            Log.d(
                "HomeFragment",
                "receivePinsListsFromPinsSelection: saving to shared pref"
            )
            val sharedPreferences: SharedPreferences =
                fragment.requireActivity()
                    .getSharedPreferences(
                        "PINS_SHARED_PREF",
                        Context.MODE_PRIVATE
                    )
            val editor = sharedPreferences.edit()
            editor.putStringSet("pins", HashSet(fragment.pins))
            editor.apply()
            // Reloads only if the merge added pins: with pins a and b, a result of b and c grows 2
            // to 3 and reloads, while a result of a saves but doesn't reload.
            if (initialSize != fragment.pins.size) {
                fragment.homeViewModel.setPins(fragment.pins)
            }
        }
        Log.d(
            "HomeFragment",
            "receivePinsListsFromPinsSelection --size == ${fragment.pins.size} --- INSIDE OBSERVE"
        )
    }
}
