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
     * Keeps its own copy of the full list. Filtering clears the adapter's list, but matches are
     * always searched in this copy.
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
        if (convertView == null) {
            // inflate the default layout
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)

            // set up the holder
            holder = ViewHolder()
            holder.text = convertView.findViewById<View>(android.R.id.text1) as TextView?
            val currentAddress = getItem(position)
            // Null items leave the previous text in place.
            if (currentAddress != null) holder.text?.text = currentAddress

            // save it into a tag
            convertView.tag = holder
        } else {
            // get the existing holder
            holder = convertView.tag as ViewHolder
            // A recycled view keeps its holder, so only the text needs setting.
            val currentAddress = getItem(position)
            if (currentAddress != null) holder.text?.text = currentAddress
        }
        return convertView!!
    }

    val customFilter: Filter = object : Filter() {

        override fun convertResultToString(resultValue: Any?): CharSequence {
            return resultValue as String
        }

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val searchQuery = FilterResults()
            val constr = ArrayList<String>()
            // A null constraint gives an empty result, so the shown list becomes empty.
            if (constraint != null) {
                // Perform the search
                val searchedAddresses = constraint.toString().lowercase(Locale.ROOT).trim()
                for (address in pins) {
                    // check if the item contains the string we are looking for
                    if (address.lowercase(Locale.ROOT).contains(searchedAddresses)) constr.add(address)
                }
            }
            // Create the results
            searchQuery.values = constr
            searchQuery.count = constr.size
            return searchQuery
        }

        override fun publishResults(contraint: CharSequence?, results: FilterResults?) {
            // Replaces the displayed items with the filtered ones. Throws if the results are null.
            clear()
            // Add each result to the ArrayAdapter
            addAll(results?.values as List<String>)
            notifyDataSetChanged()
        }
    }
}
