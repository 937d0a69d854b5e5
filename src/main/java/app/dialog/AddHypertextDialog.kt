package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Asks for a link and the text shown for it, and hands both to the listener. */
class AddHypertextDialog(private val listener: OnLinkAddedListener) : DialogFragment() {

    /**
     * Receives the trimmed link and the text to show for it.
     */
    interface OnLinkAddedListener {
        fun insertHyperlink(link: String, hypertext: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val linkInput = EditText(requireContext()).apply {
            hint = "Link"
            inputType = InputType.TYPE_TEXT_VARIATION_URI
        }
        val textInput = EditText(requireContext()).apply { hint = "Text" }
        val form = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(linkInput)
            addView(textInput)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle("Add link")
            .setView(form)
            .setPositiveButton("ADD") { _, _ ->
                val link = linkInput.text.toString().trim()
                // Without a text of its own the link shows itself.
                if (link.isNotEmpty())
                    // An empty link does nothing, yet the dialog still closes. The shown text is
                    // passed untrimmed.
                    listener.insertHyperlink(link, textInput.text.toString().ifBlank { link })
            }
            .setNegativeButton("CANCEL", null)
            .create()
    }
}
