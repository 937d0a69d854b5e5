package app.inject.components.base.ui.home.bookmarks;

import com.mileria.android.liboapp.ui.home.bookmarks.BookmarksFragment;

/**
 * The component returned by generatedComponent() must implement this, or the cast in inject() throws.
 */
public interface BookmarksFragment_GeneratedInjector {
    void injectBookmarksFragment(BookmarksFragment fragment);
}
