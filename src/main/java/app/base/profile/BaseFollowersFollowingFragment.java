/*
 * Base fragment that injects a FollowersFollowingFragment from a Hilt fragment component built on
 * demand. The attach callbacks call injectIfNeeded, which stores a context wrapper for this
 * fragment, obtains the component via generatedComponent, casts it to
 * FollowersFollowingFragmentInjector and injects. componentContext, componentManager and injected
 * hold the state between these calls; getContext exposes the wrapper, and the default ViewModel
 * factory is Hilt's fragment factory.
 */
package app.base.profile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.mileria.android.liboapp.ui.home.userprofile.FollowersFollowingFragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class BaseFollowersFollowingFragment extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * getContext returns this field directly, so callers get null before the first attach.
     */
    public ContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    public BaseFollowersFollowingFragment() {
        super();
    }

    public BaseFollowersFollowingFragment(int id) {
        super(id);
    }


    // Called when the fragment is attached.
    public final void injectIfNeeded() {
        // The component context is created only on the first attach;
        // the fragment itself is injected only once.
        if (componentContext == null) {
            // Uses super here because the override returns the still-null componentContext.
            Context context = super.getContext();
            componentContext = new ViewComponentManager.FragmentContextWrapper(context, this);
            if (!this.injected) {
                // Set ahead of the call, so an injector that throws is not called again on a later
                // attach; this object must be a FollowersFollowingFragment or the cast throws.
                this.injected = true;
                ((FollowersFollowingFragmentInjector) generatedComponent()).injectFollowersFollowingFragment((FollowersFollowingFragment) this);
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (this.componentLock) {
                if (componentManager == null) {
                    // Created at most once; any thread entering the lock after creation sees it
                    // non-null and skips.
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this);
    }

    /**
     * Injects the fragment once it is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(new ViewComponentManager.FragmentContextWrapper(localInflater, this));
    }

    /**
     * Fails if the fragment is attached again to a different activity.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // If both onAttach overloads run, the second injectIfNeeded call sees componentContext
        // already set and returns without doing anything.
        injectIfNeeded();
    }

    // Set once the fragment has been injected.
    public boolean injected = false;
}
