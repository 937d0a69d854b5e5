/*
 * Supplies a new SearchPagingSource for the same query and index on each call, since paging needs
 * a fresh source after every refresh.
 */
package app.data.sources

import app.notes.paging.SearchPagingSource
import com.algolia.search.client.Index

class SearchPagingSourceFactory(private val query: String, private val index: Index): () -> SearchPagingSource {
    override fun invoke(): SearchPagingSource {
        return SearchPagingSource(query, index)
    }

}
