package com.mileria.android.liboapp.ui.home.search

import android.app.SearchManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.algolia.search.saas.Client
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.home.MainActivity
import com.mileria.android.liboapp.people.launchMain
import com.mileria.android.liboapp.ui.home.nav
import com.mileria.android.liboapp.people.open
import com.mileria.android.liboapp.people.seedNote
import com.mileria.android.liboapp.people.settle
import com.mileria.android.liboapp.people.signIn
import com.mileria.android.liboapp.ui.home.unique
import com.mileria.android.liboapp.people.view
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
        Client("YOUR_ALGOLIA_APP_ID", "key").getIndex("NOTES").addObjectAsync(
            JSONObject().put("title", title).put("description", description).put("username", username)
                .put("timestamp", 1000L), id, null)
    }

    private fun MainActivity.searchView(view: View = window.decorView): SearchView? = when (view) {
        is SearchView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { searchView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun searchFindsNotesPageByPageAndOpensOne() {
        val me = unique("alice")
        val word = unique("quantum")
        signIn(context, me)
        val ids = (1..23).map { unique("n").also { id -> upload(id, me, "Note $it", "about $word physics") } }
        upload(unique("n"), me, "Cooking", "recipes")
        val main = launchMain()
        val search = main.open(R.id.action_homeFragment_to_searchFragment)

        main.searchView()!!.setQuery(word, true)
        settle()
        val results = search.view<RecyclerView>(R.id.recycler_view_main_search)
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

        searchView.setQuery(query, true)
        settle()
        assertEquals(View.VISIBLE, search.view<View>(R.id.search_notes_empty_view).visibility)

        searchView.setQuery(query.take(5), false)
        settle()
        val cursor = searchView.suggestionsAdapter.cursor
        assertTrue(cursor.moveToFirst())
        assertEquals(query, cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)))
    }
}
