/*
 * Pages through search results from an Algolia index for a fixed query text, using the Algolia
 * page number as the paging key. Each load asks for loadSize hits at the requested page and turns
 * the hits into SearchNote objects. It points to the next page while one remains and never pages
 * backward.
 */
package app.notes.paging

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.algolia.search.client.Index
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.search.Query
import com.mileria.android.liboapp.data.models.SearchNote

private const val TAG = "SearchPagingSource"

class SearchPagingSource(
    private val queryText: String,
    private val index: Index
) : PagingSource<Int, SearchNote>() {
    /**
     * Refresh restarts from the previous key of the page nearest the anchor; because load always
     * sets prevKey to null, this yields null and a refresh begins again from the first page.
     */
    override fun getRefreshKey(state: PagingState<Int, SearchNote>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchNote> {
        val page = params.key
        val pageSize = params.loadSize
        val query = Query(query = queryText, hitsPerPage = pageSize)
        // A null key, as on the first load, leaves the page unset so the search starts at
        // Algolia's first page.
        if (page != null) query.page = page
        return try {
            val response: ResponseSearch = index.search(query = query)
            val current = response.hits
            Log.d(TAG, "load: no of current hits == ${current?.size}")
            val notes = current?.map { it.deserialize(SearchNote.serializer()) } ?: emptyList()
            LoadResult.Page(
                data = notes,
                prevKey = null,
                nextKey = if (current != null && response.page!! + 1 < response.nbPages!!) response.page!! + 1 else null
            )
        } catch (exception: Exception) {
            Log.d(TAG, "load: exception########## ${exception.message}")
            // Any failure in the search or in deserializing a hit becomes LoadResult.Error, so the
            // paging library reports it instead of crashing.
            LoadResult.Error(exception)
        }
    }
}
