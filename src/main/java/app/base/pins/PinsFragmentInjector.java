/*
 * Implemented by InjectableBaseComponent; BasePinsFragment calls it once on first attach.
 */
package app.base.pins;

import com.mileria.android.liboapp.ui.home.pins.PinsFragment;

public interface PinsFragmentInjector {
    void injectPinsFragment(PinsFragment pinsFragment);
}
