package app.inject.components.base.ui.home.settings;

import com.mileria.android.liboapp.ui.home.settings.SettingsFragment;

/**
 * The component returned by generatedComponent() must implement this, or the cast in inject() throws.
 */
public interface SettingsFragment_GeneratedInjector {
    void injectSettingsFragment(SettingsFragment fragment);
}
