package app.inject.search

/** The Hilt base that SearchFragment extends, under the name its screen uses. */
typealias SearchFragmentBase = app.inject.components.base.ui.home.search.Hilt_SearchFragment
