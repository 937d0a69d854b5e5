package app.drafts.ui

import android.view.ActionMode
import q.r.g0

class SelectionTitleObserver(private val mode: ActionMode?) : g0<String> {

    override fun a(t: String?) {
        // A count of "3" gives the title "3 Selected".
        mode?.title = String.format("%s Selected", t)
    }
}
