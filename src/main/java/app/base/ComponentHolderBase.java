/*
 * Abstract type that combines ApplicationInjector with Hilt's activity-retained component builder
 * entry point and the GeneratedComponent marker interface.
 */
package app.base;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ComponentHolderBase implements ApplicationInjector,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {
}
