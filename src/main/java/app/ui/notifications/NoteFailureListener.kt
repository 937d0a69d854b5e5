/*
 * Reports a failed task to the user as a short toast on the notifications fragment, using the
 * exception's message when there is one.
 */
package app.ui.notifications

import app.base.ui.showShortToast
import com.google.android.gms.tasks.OnFailureListener
import com.mileria.android.liboapp.ui.home.notifications.NotificationsFragment

class NoteFailureListener(private val fragment: NotificationsFragment) : OnFailureListener {
    override fun onFailure(e: Exception) {
        fragment.requireContext().showShortToast(e.localizedMessage ?: "Could not find the content!")
    }
}
