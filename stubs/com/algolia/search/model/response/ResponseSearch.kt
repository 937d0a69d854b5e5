// Stand-in for the Algolia Kotlin client's search response: hits, counts and pages.
package com.algolia.search.model.response

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

data class ResponseSearch(val hits: List<Hit>, val nbHits: Int, val page: Int, val nbPages: Int, val hitsPerPage: Int) {
    class Hit(val json: JsonObject) : Map<String, JsonElement> by json {
        fun <T> deserialize(deserializer: DeserializationStrategy<T>): T = HitJson.decodeFromJsonElement(deserializer, json)
    }
}

private val HitJson = Json { ignoreUnknownKeys = true }
