/*
 * Navigates from the home screen to the favourites screen on click, passing no arguments.
 */
package app.base.ui

import android.view.View
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.home.HomeFragment

class FavouritesClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.navController.navigate(R.id.action_homeFragment_to_favouritesFragment, null)
    }
}
