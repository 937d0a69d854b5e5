/*
 * Takes the snapshot of a Firestore counter document, raises its count and mirrors the text and
 * new count into a search index object keyed by the text. An existing document is incremented
 * atomically, while a missing one is created with a count of 1 and added to the index.
 */
package app.attachment

import com.algolia.search.saas.Index
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import org.json.JSONObject

internal class CountUpdateListener<TResult>(private val counterRef: DocumentReference, private val text: String, private val index: Index) : OnSuccessListener<TResult> {
    override fun onSuccess(result: TResult) {
        // TResult must be a DocumentSnapshot, or this cast throws.
        val snapshot = result as DocumentSnapshot
        if (snapshot.exists()) {
            val lastCount = snapshot.getLong("count")
            counterRef.update("count", FieldValue.increment(1L))
            // The indexed count is the value read plus one: a stored 4 gives 5, and a missing
            // count field is treated as 0.
            val update = JSONObject().put("text", text).put("count", (lastCount ?: 0L) + 1L)
            index.saveObjectAsync(update, text, null)
        } else {
            counterRef.set(mapOf("text" to text, "count" to 1L))
            val update = JSONObject().put("text", text).put("count", 1)
            index.addObjectAsync(update, text, null)
        }
    }
}
