package app.inject.components.base.ui.home.drafts;

import com.mileria.android.liboapp.ui.home.drafts.DraftsFragment;

/**
 * The component returned by generatedComponent() must implement this, or the cast in inject() throws.
 */
public interface DraftsFragment_GeneratedInjector {
    void injectDraftsFragment(DraftsFragment fragment);
}
