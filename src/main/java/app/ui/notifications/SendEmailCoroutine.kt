/*
 * Suspends while collecting appealFlow and, for each value, opens a mail chooser addressed to the
 * given email with the appeal in the subject. If no app can handle the intent, a snackbar shows
 * the address instead. The call does not return until the flow completes.
 */
package app.ui.notifications

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.base.ui.showShortSnackbar
import com.mileria.android.liboapp.ui.home.notifications.NotificationsFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun sendEmail(fragment: NotificationsFragment, appealFlow: Flow<String?>, email: String) {
    appealFlow.collect(
        FlowCollector { appeal ->
            val intent = Intent(Intent.ACTION_SENDTO)
            // The mailto: scheme limits the chooser to email apps, and the recipient comes from
            // EXTRA_EMAIL.
            intent.data = Uri.parse("mailto:")
            intent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf(email)
            )
            // A null appeal appears in the subject as the text null.
            intent.putExtra(Intent.EXTRA_SUBJECT, "Appeal from user: $appeal")
            try {
                fragment.startActivity(
                    Intent.createChooser(
                        intent,
                        "Send mail..."
                    )
                )
            } catch (exception: ActivityNotFoundException) {
                fragment.requireView()
                    .showShortSnackbar("No email client installed!. Send email to \"$email\"")
            }
        }
    )
}
