/*
 * Completion callback that ignores its Throwable argument: it closes the given dialog and then
 * navigates from the user details screen to the pins preference destination.
 */
package app.inject.login

import android.app.Dialog
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.login.UserDetailsFragment

class DialogDismissHandler(
    private val fragment: UserDetailsFragment,
    private val dialog: Dialog
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        dialog.dismiss()
        fragment.navController.navigate(
            R.id.action_userDetailsFragment_to_pinsPreferenceFragment,
            null
        )
    }
}
