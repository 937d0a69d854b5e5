/*
 * Feeds pin suggestions to an autocomplete field, showing each as a one-line text row. Its filter
 * matches the typed text against the pins list as a case-insensitive substring, then replaces the
 * adapter's items with the matches. Because the pins list is kept apart from the adapter's own
 * items, filtering starts from the full set, and PinsSearchTextWatcher can swap in a new list.
 */
package app.base.pins

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import java.util.ArrayList
import java.util.Locale

class AutoCompletePinAdapter(context: Context, pins: List<String>) : ArrayAdapter<String>(context, 0, pins) {

    /**
     * A separate copy is kept because publishResults clears the adapter's item list. Filtering
     * from this copy lets a shorter query match pins that a longer one dropped.
     */
    var pins = pins.map { it }

    // Data holder to avoid unnecessary findViewById's
    class ViewHolder {
        var text: TextView? = null
    }

    override fun getFilter(): Filter {
        return customFilter
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        // A fresh row is inflated and its holder is stored in the tag. A recycled row reuses its
        // holder, so findViewById runs once per row view.
        if (convertView == null) {
            // inflate the default layout
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)

            // set up the holder
            holder = ViewHolder()
            holder.text = convertView.findViewById<View>(android.R.id.text1) as TextView?
            val pin = getItem(position)
            if (pin != null) holder.text?.text = pin

            // save it into a tag
            convertView.tag = holder
        } else {
            // get the existing holder
            holder = convertView.tag as ViewHolder
            val pin = getItem(position)
            if (pin != null) holder.text?.text = pin
        }
        return convertView!!
    }

    val customFilter: Filter = object : Filter() {

        override fun convertResultToString(resultValue: Any?): CharSequence {
            return resultValue as String
        }

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            val matches = ArrayList<String>()
            if (constraint != null) {
                // Perform the search
                val searchText = constraint.toString().lowercase(Locale.ROOT).trim()
                for (pin in pins) {
                    // check if the item contains the string we are looking for
                    if (pin.lowercase(Locale.ROOT).contains(searchText)) matches.add(pin)
                }
            }
            // Create the results
            filterResults.values = matches
            filterResults.count = matches.size
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            clear()
            // Add each result to the ArrayAdapter
            addAll(results?.values as List<String>)
            notifyDataSetChanged()
        }
    }
}
