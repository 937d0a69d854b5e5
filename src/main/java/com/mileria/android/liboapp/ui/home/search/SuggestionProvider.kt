/*
 * Registers a recent-search suggestions provider that stores only query strings, under the
 * authority given in its companion object.
 */
package com.mileria.android.liboapp.ui.home.search

import android.content.SearchRecentSuggestionsProvider

class SuggestionProvider : SearchRecentSuggestionsProvider() {

    init {
        setupSuggestions(AUTHORITY, MODE)
    }

    companion object {
        const val AUTHORITY = "com.mileria.android.liboapp.ui.home.search.SuggestionProvider"
        const val MODE = DATABASE_MODE_QUERIES
    }
}
