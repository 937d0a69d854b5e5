package app.attachment

import android.view.View
import com.mileria.android.liboapp.ui.home.upload.WriteDescriptionFragment

class BracketInsertListener(private val fragment: WriteDescriptionFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val s = fragment.binding.descriptionEditText
        val buffer = s.text
        val start = s.selectionStart
        val end = s.selectionEnd
        buffer.insert(start, "[{")
        // The end index is shifted by 2 because "[{" was already inserted before it.
        buffer.insert(end + 2, "}]")
        // With no selection the cursor ends up between the brackets: at 5 it moves to 7 after
        // "[{", then back... [{|}].
        if (start == end) s.setSelection(s.selectionStart - 2)
    }
}
