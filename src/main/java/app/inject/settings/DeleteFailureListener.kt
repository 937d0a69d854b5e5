package app.inject.settings

import app.common.Outlines
import com.google.android.gms.tasks.OnFailureListener

internal object DeleteFailureListener : OnFailureListener {
    /**
     * Failure is only logged, with no message shown to the user.
     */
    override fun onFailure(exception: Exception) {
        Outlines.logWithMessage(
            exception,
            StringBuilder().append("deleteAtPath: Delete failed! "),
            "SettingsFragment"
        )
    }
}
