package app.inject.components.base.ui.login;

import com.mileria.android.liboapp.ui.login.PinsPreferenceFragment;

/**
 * The component returned by generatedComponent() must implement this, or the cast in inject() throws.
 */
public interface PinsPreferenceFragment_GeneratedInjector {
    void injectPinsPreferenceFragment(PinsPreferenceFragment fragment);
}
