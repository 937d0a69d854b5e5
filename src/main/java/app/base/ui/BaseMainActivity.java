package app.base.ui;

import android.os.Bundle;

import com.mileria.android.liboapp.ui.home.MainActivity;

import q.r.r0;

import r.a.b.b;

/**
 * Base class of the main activity that injects it on creation.
 */
public abstract class BaseMainActivity extends q.b.c.i implements b {

    /**
     * Volatile so the double-checked creation in g() publishes a fully built manager.
     */
    public volatile r.a.a.c.c.a componentManager;
    public final Object componentLock = new Object();

    public BaseMainActivity() { super(); }
    public BaseMainActivity(int id) { super(id); }

    /**
     * Created once under the lock; later calls skip synchronization.
     */
    @Override
    public final Object g() {
        if (componentManager == null) {
            synchronized (this.componentLock) {
                if (componentManager == null) {
                    componentManager = new r.a.a.c.c.a(this);
                }
            }
        }
        return componentManager.g();
    }

    @Override
    public r0.b getDefaultViewModelProviderFactory() {
        return e.p.b.e_2.U(this);
    }


    public boolean injected = false;

    /**
     * Injects the activity once, before the superclass is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must happen before super.onCreate so injected fields exist when the superclass
        // restores state or starts fragments.
        if (!injected) {
            injected = true;
            ((MainActivityInjector) g()).injectMainActivity((MainActivity) this);
        }
        super.onCreate(savedInstanceState);
    }
}
