/*
 * Appends each document's text field from a successful query to the supplied list, then posts that
 * list to LiveData.
 */
package app.data.sources

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot

class TextListSuccessListener(
    private val list: ArrayList<String>,
    private val liveData: MutableLiveData<ArrayList<String>>
) : OnSuccessListener<QuerySnapshot> {

    override fun onSuccess(value: QuerySnapshot?) {
        // Empty results post nothing, and repeated calls keep appending to the same list.
        if (value != null && !value.isEmpty) {
            for (doc: com.google.firebase.firestore.DocumentSnapshot in value) {
                val text: String? = doc.getString("text")
                if (text != null) {
                    list.add(text)
                }
            }
            liveData.value = list
        }
    }
}
