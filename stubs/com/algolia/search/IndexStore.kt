// Stand-in for Algolia's hosted indices: one in-process store shared by both client stand-ins (saas and client).
package com.algolia.search

import org.json.JSONArray
import org.json.JSONObject

internal class SearchResult(val hits: List<JSONObject>, val nbHits: Int, val page: Int, val nbPages: Int, val hitsPerPage: Int)

internal object IndexStore {
    private val indices = HashMap<String, LinkedHashMap<String, JSONObject>>()
    private val wordSplit = Regex("[^\\p{L}\\p{N}]+")

    private fun index(name: String) = indices.getOrPut(name) { LinkedHashMap() }

    @Synchronized fun save(indexName: String, objectID: String, content: JSONObject) {
        index(indexName)[objectID] = JSONObject(content.toString()).put("objectID", objectID)
    }

    @Synchronized fun partialUpdate(indexName: String, objectID: String, partial: JSONObject, createIfNotExists: Boolean) {
        val objects = index(indexName)
        val target = objects[objectID] ?: if (createIfNotExists) JSONObject().put("objectID", objectID) else return
        val copy = JSONObject(partial.toString())
        for (key in copy.keys()) target.put(key, copy.get(key))
        objects[objectID] = target
    }

    @Synchronized fun delete(indexName: String, objectID: String) {
        index(indexName).remove(objectID)
    }

    @Synchronized fun clear() = indices.clear()

    /** Every query word must start a word of the object's string values; hits keep insertion order. */
    @Synchronized fun search(indexName: String, query: String?, hitsPerPage: Int?, page: Int?, attributes: List<String>?): SearchResult {
        // Hits keep insertion order, unlike Algolia, which ranks by relevance.
        val queryWords = words(query ?: "")
        val matches = index(indexName).values.filter { obj ->
            val objectWords = ArrayList<String>().also { collectWords(obj, it) }
            queryWords.all { q -> objectWords.any { it.startsWith(q) } }
        }
        val perPage = hitsPerPage ?: 20
        val pageNo = page ?: 0
        val hits = matches.drop(pageNo * perPage).take(perPage).map { obj ->
            val hit = JSONObject(obj.toString())
            if (attributes != null) for (key in obj.keys()) if (key != "objectID" && key !in attributes) hit.remove(key)
            hit
        }
        return SearchResult(hits, matches.size, pageNo, (matches.size + perPage - 1) / perPage, perPage)
    }

    private fun words(text: String) = text.lowercase().split(wordSplit).filter { it.isNotEmpty() }

    private fun collectWords(value: Any?, into: MutableList<String>) {
        when (value) {
            is String -> into.addAll(words(value))
            is JSONObject -> for (key in value.keys()) if (key != "objectID") collectWords(value.get(key), into)
            is JSONArray -> for (i in 0 until value.length()) collectWords(value.get(i), into)
        }
    }
}
