package app.data.sources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.data.models.LiboUser

/**
 * Reads user documents of the Firestore "users" collection, keyed by username.
 */
class ProfileRepository {
    private val usersCollection = FirebaseFirestore.getInstance().collection("users")

    /**
     * A fresh LiveData per call, set once with the user, or null when no such user exists.
     */
    fun getUser(username: String): LiveData<LiboUser?> {
        val liveData = MutableLiveData<LiboUser?>()
        // Only success is handled, so a failed read leaves the LiveData unset. The LiveData is
        // returned at once and filled when the read completes.
        usersCollection.document(username).get()
            .addOnSuccessListener(UserDocumentListener(username, liveData))
        return liveData
    }
}
