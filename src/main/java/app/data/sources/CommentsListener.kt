/*
 * Turns Firestore query snapshots into Comment lists and posts each list to a LiveData supplied by
 * the caller. On an error it logs and leaves the LiveData unchanged; otherwise it rebuilds the
 * whole list from every document in the snapshot.
 */
package app.data.sources

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.mileria.android.liboapp.data.models.Comment

private const val TAG = "CommentsRepository"

class CommentsListener<T>(private val limit: Long, private val liveData: MutableLiveData<ArrayList<Comment>>): EventListener<T> {
    override fun onEvent(value: T?, error: FirebaseFirestoreException?) {
        // The cast relies on the listener being attached to a query, so T is a QuerySnapshot at
        // runtime.
        val snapshot = value as QuerySnapshot?
        if (error != null) {
            Log.w(TAG, "listen:error", error)
            return
        }

        val commentList = ArrayList<Comment>()
        snapshot?.let {
            Log.d(TAG, "getComments: limit == $limit")
            for (doc in it) {
                val commentId = doc.id
                // Documents without a username are skipped rather than shown.
                val username = doc.getString("username") ?: continue
                val commentText = doc.getString("commentText") ?: ""
                // A missing timestamp falls back to the current time.
                val timestamp = doc.getTimestamp("timestamp") ?: Timestamp.now()
                commentList.add(Comment(commentId, username, commentText, timestamp))
            }

            // Setting value needs the main thread, which is where Firestore delivers snapshot
            // callbacks by default.
            liveData.value = commentList
            Log.d(TAG, "getComments: comments size = ${commentList.size}")
        }
    }
}
