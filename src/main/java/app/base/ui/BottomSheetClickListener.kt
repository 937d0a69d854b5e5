/*
 * Opens the navigation drawer as a bottom sheet when clicked, and uses the shared AppUtils flag so
 * that repeated clicks don't stack more sheets.
 */
package app.base.ui

import android.util.Log
import android.view.View
import com.mileria.android.liboapp.ui.home.HomeFragment

internal class BottomSheetClickListener(private val fragment: HomeFragment) : View.OnClickListener
{
    override fun onClick(v: View?) {
        Log.d(
            "HomeFragment",
            "setUpBottomNavigationAndFab: isBottomSheetShown == ${AppUtils.isBottomSheetShown}"
        )
        // Once the flag is true, further clicks do nothing until it is cleared again.
        if (!AppUtils.isBottomSheetShown) {
            fragment.activity?.supportFragmentManager?.let { supportFragmentManager ->
                NavigationDrawerFragment()
                    .show(supportFragmentManager, "BOTTOM_APP_BAR_NAV_TAG")
            }
            AppUtils.isBottomSheetShown = true
        }
    }
}
