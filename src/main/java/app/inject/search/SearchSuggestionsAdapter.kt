/*
 * Shows search suggestion rows from a cursor, each as one line of text taken from the suggestion
 * column for a row's first text line.
 */
package app.inject.search

import android.app.SearchManager
import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CursorAdapter
import android.widget.TextView
import com.mileria.android.liboapp.R

class SearchSuggestionsAdapter(
    context: Context?,
    cursor: Cursor?,
    flags: Int
) : CursorAdapter(context, cursor, flags) {

    override fun bindView(view: View, context: Context?, cursor: Cursor) {
        (view.tag as ViewHolder).suggestionText.text =
            cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1))
    }

    /**
     * The holder is kept in the view's tag, so bindView reaches the text view without searching
     * the layout on every bind.
     */
    override fun newView(context: Context?, cursor: Cursor?, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.list_search_item, parent, false)
        val viewHolder = ViewHolder(view)
        view.tag = viewHolder

        return view
    }

    /**
     * swapCursor does not close the cursor it replaces, so closing that cursor stays with whoever
     * supplied it.
     */
    override fun changeCursor(cursor: Cursor?) {
        super.swapCursor(cursor)
    }

    class ViewHolder(view: View) {
        val suggestionText: TextView = view.findViewById(R.id.text)
    }
}
