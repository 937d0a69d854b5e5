/*
 * Once a remote config fetch has completed, opens an email app through a chooser with a feedback
 * message addressed to the admin address.
 */
package app.inject.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.mileria.android.liboapp.ui.home.settings.SettingsFragment
import app.base.ui.AppUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class FeedbackEmailListener(private val fragment: SettingsFragment) :
    OnCompleteListener<Boolean> {
    /**
     * Runs whether the fetch succeeded or failed, because the task's outcome is not checked.
     */
    override fun onComplete(task: Task<Boolean>) {
        // The recipient comes from remote config (its defaults when the fetch failed), so the
        // address can change without a new build.
        val adminEmail: String = fragment.remoteConfig.getString("admin_email")
        // ACTION_SENDTO with a bare mailto: URI limits the choices to apps that handle email.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        val to = arrayOf(adminEmail)
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback")
        try {
            fragment.startActivity(Intent.createChooser(emailIntent, "Send mail..."))
        } catch (ex: ActivityNotFoundException) {
            AppUtils.showIndefiniteSnackbar(
                fragment.requireView(),
                "No email client installed!. Send email to \"$adminEmail\""
            )
        }
    }
}
