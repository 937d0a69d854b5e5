// Stand-in for the Algolia Kotlin client (ClientSearch, Index): searches the in-process IndexStore.
package com.algolia.search.client

import com.algolia.search.IndexStore
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.IndexName
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.search.Query
import io.ktor.client.features.logging.LogLevel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

/**
 * The application id and key are kept but never used, unlike the real client, which sends them
 * with each request.
 */
class ClientSearch(val applicationID: ApplicationID, val apiKey: APIKey, val logLevel: LogLevel = LogLevel.NONE) {
    fun initIndex(indexName: IndexName) = Index(indexName)
}

open class Index(val indexName: IndexName) {
    open suspend fun search(query: Query = Query()): ResponseSearch {
        val result = IndexStore.search(indexName.raw, query.query, query.hitsPerPage, query.page, null)
        val hits = result.hits.map { ResponseSearch.Hit(Json.parseToJsonElement(it.toString()).jsonObject) }
        return ResponseSearch(hits, result.nbHits, result.page, result.nbPages, result.hitsPerPage)
    }
}
