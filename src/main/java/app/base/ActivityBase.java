package app.base;

import app.base.ui.MainActivityInjector;

import app.inject.components.base.ui.login.LoginActivity_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/** A base class for the activity-level component. */
public abstract class ActivityBase
    implements MainActivityInjector,
    LoginActivity_GeneratedInjector,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ActivityComponent,
    GeneratedComponent {
}
