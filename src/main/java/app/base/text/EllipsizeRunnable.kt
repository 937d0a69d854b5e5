package app.base.text

import android.widget.TextView

/**
 * Cuts the text of a laid-out TextView to [lines] lines and ends it with "… [label]".
 * Posted to the view, so it runs once the view knows its line breaks.
 */
class EllipsizeRunnable(
    private val textView: TextView,
    private val lines: Int,
    private val text: String,
    private val label: String
) : Runnable {

    override fun run() {
        // Before the first layout pass there is nothing to measure, so the text stays as it is.
        val layout = textView.layout ?: return
        if (lines < 1 || layout.lineCount <= lines) return
        val suffix = "… $label"
        val end = layout.getLineEnd(lines - 1)
        // With line end 120 and the suffix "… more" (6 chars), cut is 113. coerceIn keeps it
        // within the text.
        val cut = (end - suffix.length - 1).coerceIn(0, text.length)
        textView.text = text.substring(0, cut).trimEnd() + suffix
    }
}
