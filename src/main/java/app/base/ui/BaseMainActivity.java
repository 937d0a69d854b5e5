/*
 * Base activity that lazily builds a Hilt ActivityComponentManager and injects the MainActivity
 * subclass through MainActivityInjector at the start of onCreate. generatedComponent supplies the
 * component for that injection, and the default ViewModel factory comes from
 * DefaultViewModelFactories for this activity.
 */
package app.base.ui;

import android.os.Bundle;

import com.mileria.android.liboapp.ui.home.MainActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base class of the main activity that injects it on creation.
 */
public abstract class BaseMainActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile so the double-checked creation in generatedComponent() publishes a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    /**
     * Guards only the first creation of componentManager; later reads skip the lock.
     */
    public final Object componentLock = new Object();

    public BaseMainActivity() { super(); }
    public BaseMainActivity(int id) { super(id); }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (this.componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this);
    }


    public boolean injected = false;

    /**
     * Injects the activity once, before the superclass is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!injected) {
            // Set before injecting, so a repeated onCreate on the same instance skips injection;
            // the cast requires this object to be a MainActivity.
            injected = true;
            ((MainActivityInjector) generatedComponent()).injectMainActivity((MainActivity) this);
        }
        // Super runs after injection, so injected members are already set when the rest of
        // creation uses them.
        super.onCreate(savedInstanceState);
    }
}
