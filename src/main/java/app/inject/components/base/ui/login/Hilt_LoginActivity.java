/*
 * Injects the members of LoginActivity through Hilt when the activity is created. The first call
 * to generatedComponent() builds an ActivityComponentManager under a lock. onCreate casts that
 * component to LoginActivity_GeneratedInjector and injects this instance once.
 */
package app.inject.components.base.ui.login;

import android.os.Bundle;

import com.mileria.android.liboapp.ui.login.LoginActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_LoginActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the unlocked null check in generatedComponent() sees a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    
    // Lazily creates the component manager with double-checked locking.
    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }
    
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this);
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected members are set before anything in the
        // superclass's onCreate or later subclass code uses them. The flag prevents a second
        // injection.
        if (!this.injected) {
            this.injected = true;
            ((LoginActivity_GeneratedInjector) this.generatedComponent()).injectLoginActivity((LoginActivity)this);
        }
        super.onCreate(savedInstanceState);
    }
}
