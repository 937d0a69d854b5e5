package app.base.pins;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.mileria.android.liboapp.ui.home.pins.PinsFragment;

import q.r.r0;

import r.a.b.b;

/**
 * Fragment base that injects the pins fragment on attach and exposes a wrapped context.
 */
public abstract class BasePinsFragment extends Fragment implements b {

    public ContextWrapper componentContext;
    public volatile r.a.a.c.c.e_2 componentManager;
    public final Object componentLock = new Object();

    public BasePinsFragment() {
        super();
    }

    public BasePinsFragment(int id) {
        super(id);
    }


    // Called when the fragment is attached.
    public final void injectIfNeeded() {
        // The component context is created only on the first attach;
        // the fragment itself is injected only once.
        if (componentContext == null) {
            Context context = super.getContext();
            // getContext returns this wrapper, so it stays null until the first attach.
            componentContext = new r.a.a.c.c.f(context, this);
            // The flag ensures injection runs only once per instance.
            if (!this.injected) {
                this.injected = true;
                ((PinsFragmentInjector) g()).injectPinsFragment((PinsFragment) this);
            }
        }
    }

    /**
     * Double-checked locking; the volatile field makes the created manager visible across threads.
     */
    @Override
    public final Object g() {
        if (componentManager == null) {
            synchronized (this.componentLock) {
                if (componentManager == null) {
                    componentManager = new r.a.a.c.c.e_2(this);
                }
            }
        }
        return componentManager.g();
    }

    @Override
    public Context getContext() {
        // Callers get the component wrapper rather than the host context.
        return componentContext;
    }

    @Override
    public r0.b getDefaultViewModelProviderFactory() {
        return e.p.b.e_2.Y(this);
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
        // Views inflated here see a context wrapped around this fragment.
        return LayoutInflater.from(new r.a.a.c.c.f(localInflater, this));
    }

    /**
     * Fails if the fragment is attached again to a different activity.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Fails if reattached to a different activity, since the wrapper would still point at the
        // old one.
        e.p.b.e_2.s(contextWrapper == null || r.a.a.c.c.e_2.b(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
    }

    // Set once the fragment has been injected.
    public boolean injected = false;
}
