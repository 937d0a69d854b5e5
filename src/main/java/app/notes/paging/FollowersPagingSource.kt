/*
 * Pages through the usernames in one user's followers subcollection, using the last Firestore
 * document of each page as the key for the next. Each load runs a query capped at loadSize, lets
 * FollowersLoadCallback copy names into a list and record the last snapshot in a shared Ref,
 * awaits the task, then wraps both into a Page.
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

class FollowersPagingSource(
    private val username: String
) : PagingSource<DocumentSnapshot, String>() {

    private val firestore = FirebaseFirestore.getInstance()
    private val usersCollection = firestore.collection("users")

    /**
     * Every page is built with a null prevKey, so this returns null and a refresh restarts from
     * the first page.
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
        val followersList = ArrayList<String>()
        return try {
            val task = if (cursor == null) {
                //loading the first page
                Log.d("FollowersPagingSource", "load: loading first")
                usersCollection.document(username).collection("followers")
                    .limit(params.loadSize.toLong()).get()
            } else {
                // Loading the next batches
                Log.d("FollowersPagingSource", "load: loading next batch")
                // startAfter excludes the cursor document itself, so consecutive pages never
                // overlap.
                usersCollection.document(username).collection("followers")
                    .startAfter(cursor).limit(params.loadSize.toLong()).get()
            }
            // This listener is the only code that fills followersList and nextPage, which the Page
            // below is built from.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, FollowersLoadCallback(followersList, nextPage))
            task.await()
            // With loadSize 20 and 5 documents found, nextKey is the fifth snapshot; the next load
            // finds none, nextKey stays null and paging ends.
            LoadResult.Page<DocumentSnapshot, String>(
                data = followersList,
                prevKey = null,
                nextKey = nextPage.element
            )
        } catch (e: Exception) {
            Log.d("FollowersPagingSource", "load: exception#################################### ${e.message}")
            LoadResult.Error<DocumentSnapshot, String>(e)
        }
    }

    class FollowersLoadCallback (private val list: ArrayList<String>, private val pageRef: Ref.ObjectRef<DocumentSnapshot?>):OnSuccessListener<QuerySnapshot?>{
        override fun onSuccess(result: QuerySnapshot?) {
            // Documents without a string username are skipped but still advance the cursor, so a
            // page can hold fewer names than documents read.
            for (document in result!!) {
                val follower = document.get("username", String::class.java)
                if (follower != null) {
                    list.add(follower)
                }
            }
            // An empty result leaves the Ref null, which tells the pager no pages remain.
            if (result.size()>0) {
                pageRef.element = result.documents[result.size() - 1]
            }
        }
    }
}
