package com.mileria.android.liboapp.ui.home.search

import android.app.SearchManager
import android.content.Context
import android.database.MatrixCursor
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.paging.PagingSource
import androidx.recyclerview.widget.RecyclerView
import app.inject.search.SearchSuggestionsAdapter
import app.notes.paging.SearchPagingSource
import com.algolia.search.client.Index
import com.algolia.search.model.IndexName
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.search.Query
import com.algolia.search.saas.Client
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.home.MainActivity
import com.mileria.android.liboapp.people.db
import com.mileria.android.liboapp.people.launchMain
import com.mileria.android.liboapp.ui.home.nav
import com.mileria.android.liboapp.people.open
import com.mileria.android.liboapp.people.seedNote
import com.mileria.android.liboapp.people.settle
import com.mileria.android.liboapp.people.signIn
import com.mileria.android.liboapp.ui.home.unique
import com.mileria.android.liboapp.people.view
import com.mileria.android.liboapp.ui.login.await
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Stores and indexes a note as the upload service does. */
    private fun upload(id: String, username: String, title: String, description: String) {
        seedNote(id, username, title, description)
        // Indexed under the same id as the stored note, so a hit opens that note from the
        // database.
        Client("YOUR_ALGOLIA_APP_ID", "key").getIndex("NOTES").addObjectAsync(
            JSONObject().put("title", title).put("description", description).put("username", username)
                .put("timestamp", 1000L), id, null)
    }

    /**
     * Searches depth-first from the window's root, so a SearchView anywhere in the activity is
     * found.
     */
    private fun MainActivity.searchView(view: View = window.decorView): SearchView? = when (view) {
        is SearchView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { searchView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun searchFindsNotesPageByPageAndOpensOne() {
        val me = unique("alice")
        // A unique word, so only this test's notes match.
        val word = unique("quantum")
        signIn(context, me)
        // 23 matching notes plus one that must not match.
        val ids = (1..23).map { unique("n").also { id -> upload(id, me, "Note $it", "about $word physics") } }
        upload(unique("n"), me, "Cooking", "recipes")
        val main = launchMain()
        val search = main.open(R.id.action_homeFragment_to_searchFragment)

        main.searchView()!!.setQuery(word, true)
        settle()
        val results = search.view<RecyclerView>(R.id.recycler_view_main_search)
        // All 23 hits must have reached the first adapter of the ConcatAdapter.
        assertEquals(23, (results.adapter as androidx.recyclerview.widget.ConcatAdapter).adapters[0].itemCount)
        assertEquals(View.GONE, search.view<View>(R.id.search_notes_empty_view).visibility)

        results.getChildAt(0).performClick()
        settle()
        assertEquals(R.id.noteDetailsFragment, main.nav().currentDestination?.id)
        assertTrue(ids.isNotEmpty())
    }

    @Test
    fun submittedQueriesAreSuggestedAndNoHitsShowTheEmptyView() {
        signIn(context, unique("alice"))
        val main = launchMain()
        val search = main.open(R.id.action_homeFragment_to_searchFragment)
        val searchView = main.searchView()!!
        val query = unique("nothing")

        // Submitting records the query; typing its first five letters without submitting must then
        // suggest it.
        searchView.setQuery(query, true)
        settle()
        assertEquals(View.VISIBLE, search.view<View>(R.id.search_notes_empty_view).visibility)

        searchView.setQuery(query.take(5), false)
        settle()
        val cursor = searchView.suggestionsAdapter.cursor
        assertTrue(cursor.moveToFirst())
        assertEquals(query, cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)))
    }

    @Test
    fun aResultWhoseNoteLacksPinsAndAttachmentsOpens() {
        val me = unique("alice")
        val word = unique("plain")
        signIn(context, me)
        val id = unique("n")
        upload(id, me, "Bare note", "about $word")
        // Overwrites the stored note with only title and username while the index hit stays, so
        // the opened note lacks pins and attachments.
        db.collection("notes").document(id).set(mapOf("title" to "Bare note", "username" to me)).await()
        val main = launchMain()
        val search = main.open(R.id.action_homeFragment_to_searchFragment)
        main.searchView()!!.setQuery(word, true)
        settle()
        search.view<RecyclerView>(R.id.recycler_view_main_search).getChildAt(0).performClick()
        settle()
        assertEquals(R.id.noteDetailsFragment, main.nav().currentDestination?.id)
    }

    @Test
    fun suggestionsAdapterShowsTheCursorItIsGiven() {
        val cursor = MatrixCursor(arrayOf("_id", SearchManager.SUGGEST_COLUMN_TEXT_1)).apply { addRow(arrayOf(1, "biology")) }
        // The adapter's count follows the rows of the cursor it is given.
        assertEquals(1, SearchSuggestionsAdapter(context, cursor, 0).count)
    }

    @Test
    fun aFailedSearchIsAPageErrorNotACrash() = runBlocking {
        // A connection failure and a server failure must both end as LoadResult.Error.
        for (failure in listOf(java.io.IOException("no connection"), IllegalStateException("server error"))) {
            val index = object : Index(IndexName("NOTES")) {
                override suspend fun search(query: Query): ResponseSearch = throw failure
            }
            // Refresh with no key, a load size of 20 and no placeholders.
            val result = SearchPagingSource("biology", index).load(PagingSource.LoadParams.Refresh(null, 20, false))
            assertTrue(result is PagingSource.LoadResult.Error)
        }
    }
}
