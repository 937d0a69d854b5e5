/*
 * Logs a failed recursive delete of a user's data under the settings screen's tag; the user is not
 * told.
 */
package app.inject.settings

import app.common.ErrorLogger
import com.google.android.gms.tasks.OnFailureListener

internal object DeleteFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        ErrorLogger.logWithMessage(
            exception,
            StringBuilder().append("deleteAtPath: Delete failed! "),
            "SettingsFragment"
        )
    }
}
