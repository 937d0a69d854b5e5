package app.inject.components.base.ui.home.search;

import com.mileria.android.liboapp.ui.home.search.SearchFragment;

/**
 * The component returned by generatedComponent() must implement this, or the cast in inject() throws.
 */
public interface SearchFragment_GeneratedInjector {
    void injectSearchFragment(SearchFragment fragment);
}
