/*
 * Implemented by InjectableBaseComponent; BaseFollowersFollowingFragment invokes it once, when the
 * fragment is first attached.
 */
package app.base.profile;

import com.mileria.android.liboapp.ui.home.userprofile.FollowersFollowingFragment;

public interface FollowersFollowingFragmentInjector {
    void injectFollowersFollowingFragment(FollowersFollowingFragment followersFollowingFragment);
}
