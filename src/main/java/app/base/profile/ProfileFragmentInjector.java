/*
 * Implemented by InjectableBaseComponent; BaseProfileFragment calls it once on first attach.
 */
package app.base.profile;

import com.mileria.android.liboapp.ui.home.userprofile.ProfileFragment;

public interface ProfileFragmentInjector {
    void injectProfileFragment(ProfileFragment profileFragment);
}
