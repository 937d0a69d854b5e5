/*
 * One-shot layout callback for a note's description TextView. After layout it checks whether the
 * text runs past the view's height and, if so, hands the text to EllipsizeRunnable. It then wires
 * the fragment's more button to open the full description screen.
 */
package app.base.notes

import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.base.text.EllipsizeRunnable
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment

class DescriptionLayoutListener(
    private val fragment: NoteDetailsFragment,
    private val descriptionView: TextView,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val observer = descriptionView.viewTreeObserver
        // Removing the listener first keeps it one-shot, since the text reassignment below would
        // otherwise cause another global layout and run this again.
        observer.removeOnGlobalLayoutListener(this)

        descriptionView.layout.getLineForVertical(descriptionView.scrollY)

        val visibleEnd: Int = descriptionView.layout.getLineForVertical(
            descriptionView.scrollY + descriptionView.height
        )
        val visibleCount: Int = visibleEnd + 1
        if (descriptionView.height / descriptionView.lineHeight < visibleCount) {
            val text = descriptionView.text.toString()
            descriptionView.text = text
            descriptionView.post(
                EllipsizeRunnable(
                    descriptionView, visibleCount - 1, text, "more"
                )
            )
        }
        NoteDetailsFragment.binding(fragment).moreButton.setOnClickListener {
            fragment.args.run {
                val description = note.description
                val title = note.title
                val review = note.review
                fragment.findNavController().navigate(
                    R.id.action_noteDetailsFragment_to_descriptionFragment,
                    bundleOf(
                        "description" to description,
                        "noteTitle" to title,
                        "review" to review
                    )
                )
            }
            if (!fragment.viewCounted) {
                fragment.onMoreClicked()
            }
        }
    }
}
