/*
 * Loads the usernames a user follows from their following subcollection in forward-only pages
 * keyed by Firestore snapshots. A query limited to loadSize is started after the previous page's
 * last document; FollowingLoadCallback fills a name list and a Ref with that page's last snapshot,
 * and load turns them into a Page once the task completes. Failures become Error results.
 */
package app.notes.paging

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await
import kotlin.jvm.internal.Ref

class FollowingPagingSource (private val username: String) : PagingSource<DocumentSnapshot, String>() {

    private val firestore = FirebaseFirestore.getInstance()
    private val usersCollection = firestore.collection("users")

    /**
     * Because prevKey is null on every page, this always yields null and refreshing reloads from
     * the start.
     */
    override fun getRefreshKey(state: PagingState<DocumentSnapshot, String>): DocumentSnapshot? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey
        }
    }

    override suspend fun load(params: LoadParams<DocumentSnapshot>): LoadResult<DocumentSnapshot, String> {
        val cursor = params.key
        // Filled in by the success listener with the last document of this page
        val nextPage = Ref.ObjectRef<DocumentSnapshot?>()
        nextPage.element = null
        val followingList = ArrayList<String>()
        return try {
            val task = if (cursor == null) {
                //loading the first page
                Log.d("FollowingPagingSource", "load: loading first")
                // A null key marks the first load, so the query reads from the start of the
                // subcollection.
                usersCollection.document(username).collection("following")
                    .limit(params.loadSize.toLong()).get()
            } else {
                // Loading the next batches
                Log.d("FollowingPagingSource", "load: loading next batch")
                // The cursor is the previous page's last snapshot; startAfter resumes just past
                // it.
                usersCollection.document(username).collection("following")
                    .startAfter(cursor).limit(params.loadSize.toLong()).get()
            }
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, FollowingLoadCallback(followingList, nextPage))
            // await throws if the query fails, sending control to the catch block below.
            task.await()
            // A page of 3 names from a loadSize of 20 still carries the third snapshot as nextKey;
            // only an empty result gives null and stops loading.
            LoadResult.Page<DocumentSnapshot, String>(
                data = followingList,
                prevKey = null,
                nextKey = nextPage.element
            )
        } catch (e: Exception) {
            Log.d("FollowingPagingSource", "load: exception#################################### ${e.message}")
            LoadResult.Error<DocumentSnapshot, String>(e)
        }
    }

    class FollowingLoadCallback (private val list: ArrayList<String>, private val pageRef: Ref.ObjectRef<DocumentSnapshot?>):
        OnSuccessListener<QuerySnapshot?> {
        override fun onSuccess(result: QuerySnapshot?) {
            // Entries lacking a string username add no name, so the list can be shorter than the
            // documents read.
            for (document in result!!) {
                val following = document.get("username", String::class.java)
                if (following != null) {
                    list.add(following)
                }
            }
            // Without this guard an empty result would index -1; leaving the Ref null ends paging
            // instead.
            if (result.size()>0) {
                pageRef.element = result.documents[result.size() - 1]
            }
        }
    }
}
