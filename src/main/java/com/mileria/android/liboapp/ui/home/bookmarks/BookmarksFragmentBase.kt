package com.mileria.android.liboapp.ui.home.bookmarks

/** The Hilt base that BookmarksFragment extends, under the name its screen uses. */
typealias BookmarksFragmentBase = app.inject.components.base.ui.home.bookmarks.Hilt_BookmarksFragment
