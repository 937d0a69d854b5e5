package app.inject.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.mileria.android.liboapp.ui.home.settings.SettingsFragment
import app.base.ui.AppUtils

internal class FeedbackEmailListener(private val fragment: SettingsFragment) :
    e.i.b.b.m.f<Boolean> {
    override fun b(result: Boolean?) {
        // The recipient comes from remote config, so the address can change without a new build.
        val adminEmail: String = fragment.remoteConfig.d("admin_email")
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        val to = arrayOf(adminEmail)
        // A mailto: URI with SENDTO limits the chooser to email apps.
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback")
        try {
            fragment.startActivity(Intent.createChooser(emailIntent, "Send mail..."))
        } catch (ex: ActivityNotFoundException) {
            AppUtils.showSnackbar(
                fragment.requireView(),
                "No email client installed!. Send email to \"$adminEmail\""
            )
        }
    }
}
