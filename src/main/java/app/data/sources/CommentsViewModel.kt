/*
 * Exposes a note's comments as LiveData that follows a changeable limit. Each setLimit call makes
 * switchMap build a fresh Firestore query for the newest limit comments and attach a new listener
 * to it. The previous listener is removed first, and the last one is removed when the view model
 * is cleared.
 */
package app.data.sources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.google.firebase.firestore.Query
import com.mileria.android.liboapp.data.models.Comment

class CommentsViewModel(noteId: String) : ViewModel() {
    private val source = CommentsFirestoreSource()
    private val limit = MutableLiveData<Long>()

    /**
     * Nothing is emitted until setLimit is first called, since limit starts with no value.
     */
    val comments: LiveData<ArrayList<Comment>> = limit.switchMap { setComments(noteId, it) }

    /**
     * Loads the newest limit comments; a larger limit loads older ones too.
     */
    fun setLimit(limit: Long) {
        this.limit.value = limit
    }

    private fun setComments(noteId: String, limit: Long): LiveData<ArrayList<Comment>> {
        val liveData = MutableLiveData<ArrayList<Comment>>()
        val commentsCollectionRef = source.firestore
            .collection("notes")
            .document(noteId)
            .collection("comments")
        val query = commentsCollectionRef
            .orderBy("timestamp", Query.Direction.DESCENDING)
            .limit(limit)

        // Only one snapshot listener is kept active at a time
        source.listenerRegistration?.remove()
        // The listener writes into the LiveData just created, which switchMap then forwards to
        // comments.
        source.listenerRegistration = query.addSnapshotListener(CommentsListener(limit, liveData))

        return liveData
    }

    override fun onCleared() {
        source.listenerRegistration?.remove()
    }

}
