/*
 * Base fragment for HomeFragment that obtains a Hilt fragment component on demand and injects the
 * subclass through HomeFragmentInjector when attached. Both attach overloads reach injectIfNeeded,
 * which creates the context wrapper, calls generatedComponent and injects this fragment; later
 * calls find the wrapper and return. getContext hands out that wrapper, and onGetLayoutInflater
 * wraps each inflater in a new one.
 */
package app.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.mileria.android.liboapp.ui.home.HomeFragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class BaseHomeFragment extends Fragment implements GeneratedComponentManager<Object> {

    public ContextWrapper componentContext;
    /**
     * Volatile so the unlocked null check in generatedComponent never sees a partly constructed
     * manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    public BaseHomeFragment() {
        super();
    }

    public BaseHomeFragment(int id) {
        super(id);
    }


    // Called when the fragment is attached.
    public final void injectIfNeeded() {
        // The component context is created only on the first attach;
        // the fragment itself is injected only once.
        if (componentContext == null) {
            // Taken from super, as this class's getContext would only return the null
            // componentContext.
            Context context = super.getContext();
            componentContext = new ViewComponentManager.FragmentContextWrapper(context, this);
            if (!this.injected) {
                // Set first, so if injection throws, a later attach does not inject again; the
                // cast to HomeFragment fails for any other concrete subclass.
                this.injected = true;
                ((HomeFragmentInjector) generatedComponent()).injectHomeFragment((HomeFragment) this);
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (this.componentLock) {
                if (componentManager == null) {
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
        // ViewModelProvider calls made without an explicit factory use the Hilt fragment factory
        // returned here.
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
        // Example: attached to activity A, detached, then attached to A again passes; attached to
        // activity B instead, the check fails with IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
    }

    // Set once the fragment has been injected.
    public boolean injected = false;
}
