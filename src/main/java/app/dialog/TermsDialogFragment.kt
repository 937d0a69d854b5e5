package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Shows the terms and the privacy policy before an account is made; continuing hands the chosen
 * sign-in method back to the listener.
 */
class TermsDialogFragment(
    private val signMethod: String,
    private val listener: TermsListener
) : DialogFragment() {

    /**
     * signMethod comes back unchanged, so the listener knows which sign-in to continue.
     */
    interface TermsListener {
        fun onContinue(signMethod: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("Terms and Conditions")
            .setMessage(
                Html.fromHtml(
                    "By continuing you agree to our " +
                            "<a href='https://app.example/pages/legal/tc.html'>Terms and Conditions</a> and " +
                            "<a href='https://app.example/pages/legal/privacy-policy.html'>Privacy Policy</a>."
                )
            )
            .setPositiveButton("CONTINUE") { _, _ -> listener.onContinue(signMethod) }
            .setNegativeButton("CANCEL", null)
            .create()

    override fun onStart() {
        super.onStart()
        // Links from Html.fromHtml only respond to taps with a LinkMovementMethod. The message
        // view exists only once the dialog is shown.
        dialog?.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }
}
