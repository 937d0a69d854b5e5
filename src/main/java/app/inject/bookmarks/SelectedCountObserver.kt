package app.inject.bookmarks

import android.view.ActionMode
import q.r.g0

/**
 * Sets the action mode title from each count update; a null mode is ignored.
 */
class SelectedCountObserver(val mode: ActionMode?) : g0<String> {
    override fun a(count: String?) {
        // A count of "2" gives the title "2 Selected".
        mode?.title = String.format("%s Selected", count)
    }
}
