/*
 * Pages through one user's notes in the Firestore "notes" collection, newest first, for the Paging
 * library. Each page's last DocumentSnapshot is the key for the next. load picks a query with or
 * without a startAfter cursor and runs it. ProfileNotesSnapshotListener maps the documents into a
 * list and stores the last snapshot in a Ref box, both shared with load. Paging only goes forward:
 * prevKey is always null.
 */
package app.notes.paging

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.mileria.android.liboapp.data.models.Note
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.tasks.await

class ProfileNotesPagingSource(private val username: String) :
    PagingSource<DocumentSnapshot, Note>() {
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    private val notesCollection: CollectionReference = firestore.collection("notes")
    /**
     * Every page has a null prevKey, so this always yields null and a refresh reloads from the
     * first page.
     */
    override fun getRefreshKey(state: PagingState<DocumentSnapshot, Note>): DocumentSnapshot? {
        val anchorPosition = state.anchorPosition ?: return null
        return state.closestPageToPosition(anchorPosition)?.prevKey
    }

    override suspend fun load(params: LoadParams<DocumentSnapshot>): LoadResult<DocumentSnapshot, Note> {
        return try {
            // Stays null for every page, because no backward paging is offered.
            val currentPage: DocumentSnapshot? = null
            val lastVisibleItem: DocumentSnapshot? = params.key
            val query: Query
            // Both branches filter by the username passed to the constructor and sort by timestamp
            // descending. The second adds startAfter on the previous page's last snapshot, so no
            // document is repeated across pages.
            query =  // first query
                if (lastVisibleItem == null) {
                    notesCollection.whereEqualTo(
                        "username",
                        this.username
                    ).orderBy(
                        "timestamp", Query.Direction.DESCENDING
                    ).limit(params.loadSize.toLong())
                } else {
                    notesCollection.whereEqualTo(
                        "username",
                        this.username
                    ).orderBy(
                        "timestamp", Query.Direction.DESCENDING
                    ).startAfter(lastVisibleItem).limit(params.loadSize.toLong())
                }
            // A mutable box the listener fills with the cursor. It stays null when the query
            // returns nothing, which ends the paging.
            val nextPage = Ref.ObjectRef<DocumentSnapshot?>()
            nextPage.element = null
            val notesList: ArrayList<Note> = arrayListOf()
            // There is no failure listener here. A failed task makes await() throw, and that
            // lands in the catch below.
            query.get().addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                ProfileNotesSnapshotListener(notesList, nextPage)
            ).await()
            // The page is built from what the listener wrote into notesList and nextPage during
            // the query.
            LoadResult.Page(
                data = notesList,
                prevKey = currentPage,
                nextKey = nextPage.element
            )
        } catch (e: Exception) {
            // Any exception, including a failed Firestore task rethrown by await, is logged and
            // returned as LoadResult.Error.
            Log.d("ProfileNotesPagingSourc", "load: exception#################################### ${e.message}")
            LoadResult.Error(e)
        }
    }

    /**
     * Turns each document of the result into a Note, in query order, and records the last snapshot
     * as the next cursor.
     */
    internal class ProfileNotesSnapshotListener(
        private val notesList: ArrayList<Note>,
        private val nextPage: Ref.ObjectRef<DocumentSnapshot?>
    ) : OnSuccessListener<QuerySnapshot> {
        override fun onSuccess(result: QuerySnapshot) {
            result.forEach { document ->
                val noteId = document.id
                val title = document.getString("title") ?: ""
                val description =
                    document.getString("description") ?: ""
                // A missing username becomes an empty string, and the note is kept. No document is
                // skipped here.
                val username = document.getString("username") ?: ""
                val uploadBy = document.getString("uploadBy") ?: ""
                val profilePic =
                    document.getString("profilePic") ?: "https://firebasestorage.googleapis.com/v0/b/sample-bucket.appspot.com/o/profile_pic_default.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"
                val shareWith = document.getString("shareWith") ?: ""
                val comments = document.getLong("comments") ?: 0
                val likes = document.getLong("likes") ?: 0
                val disLikes = document.getLong("dislikes") ?: 0
                val vxldRatio = document.getDouble("vxld_ratio") ?: 0.0
                val views = document.getLong("views") ?: 0
                // A missing timestamp falls back to the moment of mapping.
                val timestamp = document.getTimestamp("timestamp") ?: Timestamp.now()
                val attachmentsSize = document.getLong("attachmentsSize") ?: 0
                val attachments = document["attachments"]
                        as ArrayList<Map<String, String>>
                val pins = document["pins"]
                        as ArrayList<String>
                val reviewStatus = document.getString("review") ?: "UNDER_REVIEW"
                val thumbUrl = document.getString("thumbUrl")
                val thumbUnsplashUserUrl = document.getString("thumbUnsplashUserUrl")
                val thumbUnsplashUserName = document.getString("thumbUnsplashUserName")

                // notification ids
                val likeNotificationId = document.getString("notificationLikeId")
                val commentNotificationId = document.getString("notificationCommentId")

                notesList.add(
                    Note(noteId, title, description,
                        username, uploadBy, profilePic, shareWith, comments,
                        likes, disLikes, vxldRatio, views, timestamp, attachmentsSize, attachments, pins,
                        reviewStatus, thumbUrl, thumbUnsplashUserUrl, thumbUnsplashUserName,
                        likeNotificationId, commentNotificationId)
                )
            }

            // With 0 documents, the cursor stays null and Paging stops. Otherwise the last
            // document becomes the startAfter point for the next load.
            if (result.size() > 0)
                nextPage.element = result.documents[result.size() - 1]
        }
    }
}
