/*
 * Surrounds the description's current selection with "[{" and "}]", or inserts the empty pair at
 * the cursor.
 */
package app.attachment

import android.view.View
import com.mileria.android.liboapp.ui.home.upload.WriteDescriptionFragment

class BracketInsertListener(private val fragment: WriteDescriptionFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val editText = fragment.binding.descriptionEditText
        val buffer = editText.text
        val start = editText.selectionStart
        val end = editText.selectionEnd
        buffer.insert(start, "[{")
        // end moves by 2 because the first insert added two characters before it: a selection of
        // 3..5 gets "[{" at 3 and "}]" at 7.
        buffer.insert(end + 2, "}]")
        if (start == end) editText.setSelection(editText.selectionStart - 2)
    }
}
