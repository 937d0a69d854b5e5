package app.base.pins

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import com.algolia.search.saas.AlgoliaException
import com.mileria.android.liboapp.ui.home.pins.PinsFragment.AlgoliaSetupListener
import com.algolia.search.saas.CompletionHandler
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import org.json.JSONArray
import org.json.JSONObject

/**
 * Searches the pins index whenever the query text has changed.
 */
class PinsSearchTextWatcher(val listener: AlgoliaSetupListener, val index: Index) : TextWatcher {

    /* We don't need these callbacks, but you could use them to give your users some feedback about
    * what is happening (e. g. a loading indicator, empty list...)  */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {

        Log.d("PinsFragment", "onViewCreated: query = ${s.toString()}")
        // Retrieves only the "text" attribute, with at most 10 hits per keystroke.
        val query = Query(s.toString()).setAttributesToRetrieve("text").setHitsPerPage(10)
        index.searchAsync(query, object : CompletionHandler {
            override fun requestCompleted(content: JSONObject?, error: AlgoliaException?) {
                Log.d("PinsFragment", "requestCompleted: ${content.toString()}")
                val hits: JSONArray? = content?.getJSONArray("hits")
                // On an error the content is null, so the current list is left unchanged.
                if (hits != null) {
                    // The list is replaced in place so the existing adapter can be notified.
                    // Responses that arrive out of order can overwrite newer results.
                    listener.fragment.pins.clear()
                    for (i in 0 until hits.length()) {
                        val hit: JSONObject = hits.getJSONObject(i)
                        // Throws JSONException if a hit has no "text" field.
                        listener.fragment.pins.add(hit.getString("text"))
                    }
                    // The adapter filters its own copy of the list, so it gets the new hits too.
                    listener.fragment.pinsAdapter?.pins = ArrayList(listener.fragment.pins)
                    listener.fragment.pinsAdapter?.notifyDataSetChanged()
                }
            }
        })
    }
}
