// Stand-in for the Algolia Android client (com.algolia.search.saas): works on the in-process IndexStore.
package com.algolia.search.saas

import android.os.Handler
import android.os.Looper
import com.algolia.search.IndexStore
import org.json.JSONArray
import org.json.JSONObject

class AlgoliaException(message: String) : Exception(message)

interface CompletionHandler {
    fun requestCompleted(content: JSONObject?, error: AlgoliaException?)
}

class Query(val query: String? = null) {
    var attributesToRetrieve: List<String>? = null
        private set
    var hitsPerPage: Int? = null
        private set

    fun setAttributesToRetrieve(vararg attributes: String): Query = apply { attributesToRetrieve = attributes.toList() }
    fun setHitsPerPage(nbHitsPerPage: Int?): Query = apply { hitsPerPage = nbHitsPerPage }
}

class Client(val applicationID: String, val apiKey: String) {
    fun getIndex(indexName: String) = Index(this, indexName)
}

/** Changes apply at once; like the real client, the handler is called later on the main thread. */
class Index(val client: Client, val indexName: String) {
    private fun reply(handler: CompletionHandler?, content: JSONObject) {
        // The error is always null here; the real client passes an AlgoliaException when a request
        // fails.
        if (handler != null) Handler(Looper.getMainLooper()).post { handler.requestCompleted(content, null) }
    }

    fun addObjectAsync(obj: JSONObject, objectID: String, completionHandler: CompletionHandler?) {
        IndexStore.save(indexName, objectID, obj)
        reply(completionHandler, JSONObject().put("objectID", objectID))
    }

    fun saveObjectAsync(obj: JSONObject, objectID: String, completionHandler: CompletionHandler?) =
        addObjectAsync(obj, objectID, completionHandler)

    fun partialUpdateObjectAsync(partialObject: JSONObject, objectID: String, completionHandler: CompletionHandler?) =
        partialUpdateObjectAsync(partialObject, objectID, true, completionHandler)

    fun partialUpdateObjectAsync(partialObject: JSONObject, objectID: String, createIfNotExists: Boolean, completionHandler: CompletionHandler?) {
        IndexStore.partialUpdate(indexName, objectID, partialObject, createIfNotExists)
        reply(completionHandler, JSONObject().put("objectID", objectID))
    }

    fun deleteObjectAsync(objectID: String, completionHandler: CompletionHandler?) {
        IndexStore.delete(indexName, objectID)
        reply(completionHandler, JSONObject().put("objectID", objectID))
    }

    fun searchAsync(query: Query?, completionHandler: CompletionHandler) {
        val result = IndexStore.search(indexName, query?.query, query?.hitsPerPage, null, query?.attributesToRetrieve)
        reply(completionHandler, JSONObject().put("hits", JSONArray(result.hits)).put("nbHits", result.nbHits)
            .put("page", result.page).put("nbPages", result.nbPages).put("hitsPerPage", result.hitsPerPage)
            .put("query", query?.query ?: ""))
    }
}
