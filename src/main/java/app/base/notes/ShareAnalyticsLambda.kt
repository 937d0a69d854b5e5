package app.base.notes

import android.net.Uri
import app.base.ui.AppUtils

internal class ShareAnalyticsLambda(private val parent: ShareMenuSource) : Function1<e.i.d.q.c, Unit> {
    override fun invoke(it: e.i.d.q.c) {
            it.a.putString("st", parent.outer.fragment.noteDetails.note.title)
            // The description is turned into plain text and cut to at most 300 characters. When
            // thumbUrl is null, "si" is left unset.
            it.a.putString("sd", AppUtils.toPlainText(parent.outer.fragment.noteDetails.note.description).take(300))
            parent.outer.fragment.noteDetails.note.thumbUrl?.let { thumbUrl ->
                val uri = Uri.parse(thumbUrl)
                it.a.putParcelable("si", uri)
            }
    }
}
