/*
 * Loads notes from the Firestore "notes" collection one page at a time for the Paging library,
 * using the last DocumentSnapshot of each page as the key for the next. load builds one of four
 * queries from the pins filter, the sortBy value and whether a key was given. It runs the query,
 * and NotesSnapshotListener turns each returned document into a Note, collecting them in a list
 * shared with load. The listener also puts the page's last snapshot into a shared Ref box, and
 * load uses that as nextKey. Paging only moves forward: prevKey is always null.
 */
package app.notes.paging

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.mileria.android.liboapp.data.models.Note
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.tasks.await

/**
 * pins, when not empty, limits results to notes whose "pins" array holds at least one of these
 * values. sortBy equal to "notes_sort_by_popularity" orders by vxld_ratio; any other value orders
 * by newest timestamp.
 */
class NotesPagingSource(private val pins: List<String>, private val sortBy: String) : PagingSource<DocumentSnapshot, Note>() {

    private val firestore = FirebaseFirestore.getInstance()
    private val notesCollection = firestore.collection("notes")

    /**
     * load always returns a null prevKey, so this returns null. A refresh therefore starts again
     * from the first page and not from the anchor position.
     */
    override fun getRefreshKey(state: PagingState<DocumentSnapshot, Note>): DocumentSnapshot? {
        val anchorPosition = state.anchorPosition ?: return null
        return state.closestPageToPosition(anchorPosition)?.prevKey
    }

    override suspend fun load(
        params: LoadParams<DocumentSnapshot>
    ): LoadResult<DocumentSnapshot, Note> =
        try {
            // A null key means the first page, so the query has no cursor. Otherwise the key is
            // the last snapshot of the previous page, and startAfter resumes just past it.
            val lastVisibleItem = params.key
            var query: Query? = null
            // In the latest branch, vxld_ratio is a second orderBy. It only breaks ties between
            // notes with the same timestamp.
            if(sortBy == "notes_sort_by_popularity") {
                // get popular notes
                query = if(pins.isNotEmpty()) {
                    // with category filters
                    if(lastVisibleItem == null) {
                        // first query
                        notesCollection
                            .whereArrayContainsAny("pins", pins)
                            .orderBy("vxld_ratio", Query.Direction.DESCENDING)
                            .limit(params.loadSize.toLong())
                    } else {
                        // another query
                        notesCollection
                            .whereArrayContainsAny("pins", pins)
                            .orderBy("vxld_ratio", Query.Direction.DESCENDING)
                            .startAfter(lastVisibleItem)
                            .limit(params.loadSize.toLong())
                    }
                } else {
                    // without category filters
                    if(lastVisibleItem == null) {
                        // first query
                        notesCollection
                            .orderBy("vxld_ratio", Query.Direction.DESCENDING)
                            .limit(params.loadSize.toLong())
                    } else {
                        // another query
                        notesCollection
                            .orderBy("vxld_ratio", Query.Direction.DESCENDING)
                            .startAfter(lastVisibleItem)
                            .limit(params.loadSize.toLong())
                    }
                }
            } else {
                // get latest notes
                query = if(pins.isNotEmpty()) {
                    // with category filters
                    if(lastVisibleItem == null) {
                        // first query
                        notesCollection
                            .whereArrayContainsAny("pins", pins)
                            .orderBy("timestamp", Query.Direction.DESCENDING)
                            .orderBy("vxld_ratio", Query.Direction.DESCENDING)
                            .limit(params.loadSize.toLong())
                    } else {
                        // another query
                        notesCollection
                            .whereArrayContainsAny("pins", pins)
                            .orderBy("timestamp", Query.Direction.DESCENDING)
                            .orderBy("vxld_ratio", Query.Direction.DESCENDING)
                            .startAfter(lastVisibleItem)
                            .limit(params.loadSize.toLong())
                    }
                } else {
                    // without category filters
                    if(lastVisibleItem == null) {
                        // first query
                        notesCollection
                            .orderBy("timestamp", Query.Direction.DESCENDING)
                            .orderBy("vxld_ratio", Query.Direction.DESCENDING)
                            .limit(params.loadSize.toLong())
                    } else {
                        // another query
                        notesCollection
                            .orderBy("timestamp", Query.Direction.DESCENDING)
                            .orderBy("vxld_ratio", Query.Direction.DESCENDING)
                            .startAfter(lastVisibleItem)
                            .limit(params.loadSize.toLong())
                    }
                }
            }
            // These two objects are written by NotesSnapshotListener and read back here to build
            // the page. The Ref box lets the listener hand the cursor back to load.
            val notesList = ArrayList<Note>()
            val currentPage: DocumentSnapshot?
            val nextPage = Ref.ObjectRef<DocumentSnapshot?>()
            nextPage.element = null
            // Both listeners run on the main thread. await suspends load until the task completes
            // and throws if it failed, so a failure goes to the catch blocks and not to
            // LoadResult.Page.
            query!!.get().addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                NotesSnapshotListener(notesList, nextPage)
            ).addOnFailureListener(
                TaskExecutors.MAIN_THREAD,
                NoteFailureListener
            ).await()
            // Paging only moves forward, so each page reports no previous key.
            currentPage = null
            // If the query returned no documents, nextPage.element stays null, and the null
            // nextKey tells Paging that the end has been reached.
            LoadResult.Page(notesList, currentPage, nextPage.element)
        } catch (e: IOException) {
            // Both catch branches log the same message and wrap the exception in LoadResult.Error,
            // so the Paging library gets an error state for this load.
            Log.d("NotesPagingSource", "load: exception#################################### ${e.message}")
            LoadResult.Error(e)
        } catch (e: Exception) {
            Log.d("NotesPagingSource", "load: exception#################################### ${e.message}")
            LoadResult.Error(e)
        }


    /**
     * A stateless singleton that only logs the failure. It cannot change the result, because await
     * still throws for the failed task.
     */
    object NoteFailureListener: OnFailureListener {
        override fun onFailure(exception: Exception)
            {Log.d("NotesPagingSource", "load: Notes fetch failed.. ${exception.message}")}
    }

    /**
     * Appends one Note per usable document to the list passed in by load, in query order. It then
     * stores the snapshot cursor for the next page.
     */
    class NotesSnapshotListener(
        private val notesList: ArrayList<Note>,
        private val nextPage: Ref.ObjectRef<DocumentSnapshot?>,
    ): OnSuccessListener<QuerySnapshot> {
        override fun onSuccess(result: QuerySnapshot) {
            // A document without a username is skipped. It still counts toward the page size and
            // can still become the cursor, so a page whose documents were all skipped yields an
            // empty list with a non-null nextKey, and loading goes on.
            result.forEach { document ->
                val noteId = document.id
                val title = document.getString("title") ?: ""
                val description = document.getString("description") ?: ""
                // notes without a username are skipped
                val username = document.getString("username") ?: return@forEach
                val uploadBy = document.getString("uploadBy") ?: ""
                // A fixed default image URL stands in for a missing profilePic.
                val profilePic = document.getString("profilePic") ?: "https://firebasestorage.googleapis.com/v0/b/sample-bucket.appspot.com/o/profile_pic_default.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"
                val shareWith = document.getString("shareWith") ?: ""
                val comments = document.getLong("comments") ?: 0
                val likes = document.getLong("likes") ?: 0
                val disLikes = document.getLong("dislikes") ?: 0
                val vxldRatio = document.getDouble("vxld_ratio") ?: 0.0
                val views = document.getLong("views") ?: 0
                // A missing timestamp is replaced by the time of mapping, so such a note shows as
                // just posted.
                val timestamp = document.getTimestamp("timestamp") ?: Timestamp.now()
                val attachmentsSize = document.getLong("attachmentsSize") ?: 0
                // A missing list becomes empty, as a missing scalar gets its default.
                val attachments = document.get("attachments")
                        // as? also turns a value that is not an ArrayList into an empty list,
                        // where a plain cast would throw. Only the ArrayList type is checked, not
                        // the element types.
                        as? ArrayList<Map<String, String>> ?: arrayListOf()
                val pins = document["pins"]
                        as? ArrayList<String> ?: arrayListOf()
                val reviewStatus = document.getString("review") ?: "UNDER_REVIEW"
                val thumbUrl = document.getString("thumbUrl")
                val thumbUnsplashUserUrl = document.getString("thumbUnsplashUserUrl")
                val thumbUnsplashUserName = document.getString("thumbUnsplashUserName")

                // notification ids
                val likeNotificationId = document.getString("notificationLikeId")
                val commentNotificationId = document.getString("notificationCommentId")

                notesList.add(
                    Note(
                        noteId, title, description, username, uploadBy,
                        profilePic, shareWith, comments, likes, disLikes,
                        vxldRatio, views, timestamp, attachmentsSize, attachments, pins,
                        reviewStatus, thumbUrl, thumbUnsplashUserUrl, thumbUnsplashUserName,
                        likeNotificationId, commentNotificationId)
                )
            }
            // The cursor is the last document the query returned, even if that document was
            // skipped above. For example, with loadSize 20, the next load starts after the 20th
            // document.
            if(result.size() > 0)
                nextPage.element =  result.documents[result.size() - 1]
        }
    }
}
