/*
 * Injects the members of UploadFragment through Hilt when the fragment attaches. inject() wraps
 * the host context once, then casts the component from a lazily built FragmentComponentManager to
 * UploadFragment_GeneratedInjector and injects this instance. getContext() and the layout inflater
 * both rely on that wrapper, and a repeat attach to a different activity fails a state check.
 */
package app.inject.components.base.ui.home.attachment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.mileria.android.liboapp.ui.home.upload.UploadFragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_UploadFragment extends Fragment implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;
    /**
     * Volatile so that a thread reading a non-null manager outside the lock also sees it fully
     * constructed.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    
    public Hilt_UploadFragment() {
        super();
    }
    
    public Hilt_UploadFragment(final int contentLayoutId) {
        super(contentLayoutId);
    }
    
    // Wraps the host context once and runs member injection on first attach.
    public final void inject() {
        if (this.componentContext == null) {
            // Calls super.getContext() because this class's own getContext() returns
            // componentContext, which is still null here.
            this.componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            if (!this.injected) {
                this.injected = true;
                ((UploadFragment_GeneratedInjector) this.generatedComponent()).injectUploadFragment((UploadFragment)this);
            }
        }
    }
    
    // Lazily creates the component manager with double-checked locking.
    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }
    
    @Override
    public Context getContext() {
        // Returns null until the first attach, because only inject() assigns the wrapper.
        return this.componentContext;
    }
    
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this);
    }
    
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Both onAttach overloads call inject(). Whichever runs first does the work, and the other
        // finds componentContext already set and returns.
        this.inject();
    }
    
    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
        final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater together with this fragment, so views inflated here get a context
        // that carries the fragment.
        return LayoutInflater.from(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }
    
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        final ContextWrapper componentContext = this.componentContext;
        boolean sameActivity = true;
        // Runs only on a repeat attach. If the wrapper was built for activity A and this call
        // passes activity B, findActivity returns A, the comparison fails and checkState throws.
        if (componentContext != null && FragmentComponentManager.findActivity(componentContext) != activity) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.inject();
    }
}
