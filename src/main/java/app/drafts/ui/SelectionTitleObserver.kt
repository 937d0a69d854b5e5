/*
 * Sets the action-mode title to the selected count followed by " Selected", for example "2
 * Selected".
 */
package app.drafts.ui

import android.view.ActionMode
import androidx.lifecycle.Observer

class SelectionTitleObserver(private val mode: ActionMode?) : Observer<String> {

    override fun onChanged(t: String?) {
        mode?.title = String.format("%s Selected", t)
    }
}
