/*
 * Implemented by InjectableBaseComponent; BaseHomeFragment calls it once on first attach.
 */
package app.base.ui;

import com.mileria.android.liboapp.ui.home.HomeFragment;

public interface HomeFragmentInjector {
    void injectHomeFragment(HomeFragment fragment);
}
