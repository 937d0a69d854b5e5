package app.inject.settings

import app.common.Outlines

internal object DeleteFailureListener : e.i.b.b.m.e_2 {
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
