package app.data.sources

import androidx.lifecycle.LiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData
import com.algolia.search.client.Index
import com.mileria.android.liboapp.data.models.SearchNote

/**
 * Pages search hits from the notes index.
 */
class SearchRepository {

    /**
     * Pages are numbered by the index, so the first load is one page long like the others.
     */
    fun getSearchResultStream(query: String, index: Index): LiveData<PagingData<SearchNote>> =
        Pager(
            PagingConfig(pageSize = 20, enablePlaceholders = false, initialLoadSize = 20),
            pagingSourceFactory = SearchPagingSourceFactory(query, index)
        ).liveData
}
