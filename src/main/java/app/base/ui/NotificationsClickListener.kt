package app.base.ui

import android.view.View
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.home.HomeFragment

/**
 * Opens the notifications screen from home.
 */
internal class NotificationsClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.navController.navigate(R.id.action_homeFragment_to_notificationsFragment, null)
    }
}
