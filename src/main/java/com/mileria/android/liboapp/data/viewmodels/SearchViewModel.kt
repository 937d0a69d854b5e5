/*
 * Maps each search query to a stream of paged search results from the repository, starting a new
 * stream whenever the query changes.
 */
package com.mileria.android.liboapp.data.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.data.sources.SearchRepository
import com.algolia.search.client.Index
import com.mileria.android.liboapp.data.models.SearchNote

class SearchViewModel constructor(val repository: SearchRepository) : ViewModel() {

    /**
     * Must be assigned before results is observed with a query set, since the switchMap lambda
     * reads it for each new query.
     */
    lateinit var index: Index
    val query = MutableLiveData<String>()
    val results: LiveData<PagingData<SearchNote>> = query.switchMap {
        // Paged results are cached in this view model's scope
        repository.getSearchResultStream(it, index).cachedIn(viewModelScope)
    }
}
