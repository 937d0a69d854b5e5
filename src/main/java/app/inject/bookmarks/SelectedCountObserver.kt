/*
 * Writes each observed count string into the action mode title as "<count> Selected", skipping a
 * null mode.
 */
package app.inject.bookmarks

import android.view.ActionMode
import androidx.lifecycle.Observer

class SelectedCountObserver(val mode: ActionMode?) : Observer<String> {
    override fun onChanged(count: String?) {
        mode?.title = String.format("%s Selected", count)
    }
}
