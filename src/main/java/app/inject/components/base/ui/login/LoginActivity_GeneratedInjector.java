package app.inject.components.base.ui.login;

import com.mileria.android.liboapp.ui.login.LoginActivity;

/**
 * The component returned by generatedComponent() must implement this, or the cast in onCreate throws.
 */
public interface LoginActivity_GeneratedInjector {
    void injectLoginActivity(LoginActivity activity);
}
