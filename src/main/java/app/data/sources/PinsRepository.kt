package app.data.sources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import java.util.ArrayList

/**
 * Reads pins from the Firestore "pins" collection, most used first.
 */
class PinsRepository {
    private val pinsCollection = FirebaseFirestore.getInstance().collection("pins")

    /**
     * A fresh LiveData per call, set with the texts of at most limit pins once they are read.
     */
    fun getPins(limit: Long): LiveData<ArrayList<String>> {
        val liveData = MutableLiveData<ArrayList<String>>()
        // Only success is handled, so a failed read leaves the LiveData without a value.
        pinsCollection.orderBy("count", Query.Direction.DESCENDING).limit(limit).get()
            .addOnSuccessListener(TextListSuccessListener(ArrayList(), liveData))
        // This is returned before the read completes; observers get the list later.
        return liveData
    }
}
