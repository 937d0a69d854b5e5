package app.base;

import android.app.Application;

import com.mileria.android.liboapp.LiboApplication;

/**
 * Application base that holds the generated component and injects the application when created.
 */
public abstract class BaseApplication extends Application implements r.a.b.b {
  public final r.a.a.c.c.c componentManager = new r.a.a.c.c.c(new r.a.a.c.c.d() {});

  // Returns the generated component being held by the component manager.
  @Override
  public final Object g() {
    // The manager creates the component and keeps it; every call to this method goes through it.
    return componentManager.g();
  }

  @Override
  public void onCreate() {
    ((ApplicationInjector) componentManager.g()).inject((LiboApplication) this);
    super.onCreate();
  }
}
