package app.base;

import android.app.Application;

import com.mileria.android.liboapp.LiboApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Application base that holds the generated component and injects the application when created.
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return new SingletonComponent(new ApplicationContextModule(BaseApplication.this));
    }
  });

  // Returns the generated component being held by the component manager.
  @Override
  public final Object generatedComponent() {
    // The manager creates the component and keeps it; every call to this method goes through it.
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    ((ApplicationInjector) componentManager.generatedComponent()).inject((LiboApplication) this);
    super.onCreate();
  }
}
