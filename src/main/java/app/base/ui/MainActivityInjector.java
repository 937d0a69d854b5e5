/*
 * Called once from BaseMainActivity.onCreate to inject a MainActivity before its creation.
 */
package app.base.ui;

import com.mileria.android.liboapp.ui.home.MainActivity;

public interface MainActivityInjector {
    void injectMainActivity(MainActivity activity);
}
