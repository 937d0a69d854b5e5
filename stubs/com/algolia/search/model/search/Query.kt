// Stand-in for the Algolia Kotlin client's search query (the parameters the app sets).
package com.algolia.search.model.search

data class Query(var query: String? = null, var hitsPerPage: Int? = null, var page: Int? = null)
