package app.base;

import com.mileria.android.liboapp.LiboApplication;

/** Injects members into the application. */
public interface ApplicationInjector {
  /**
   * Called once from BaseApplication.onCreate(), before the application's own start-up work.
   */
  void inject(LiboApplication liboApplication);
}
