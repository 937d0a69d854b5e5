package app.inject.components.base.ui.login;

import android.os.Bundle;

import com.mileria.android.liboapp.ui.login.LoginActivity;

import q.r.r0;

/**
 * Base for the login activity. Members are injected once, in onCreate, before the superclass runs.
 */
public abstract class Hilt_LoginActivity extends q.b.c.i implements r.a.b.b {
    public volatile r.a.a.c.c.a componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    
    // Lazily creates the component manager with double-checked locking.
    @Override
    public final Object g() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new r.a.a.c.c.a(this);
                }
            }
        }
        return this.componentManager.g();
    }
    
    @Override
    public r0.b getDefaultViewModelProviderFactory() {
        return e.p.b.e_2.U(this);
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        // Injection must come before super.onCreate, so that injected fields exist when restored
        // state or fragments use them.
        if (!this.injected) {
            this.injected = true;
            ((LoginActivity_GeneratedInjector)((Object) this.g())).injectLoginActivity((LoginActivity)this);
        }
        super.onCreate(bundle);
    }
}
