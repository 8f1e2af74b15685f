/*
 * Combines ApplicationInjector with Hilt's generated-component and retained-lifecycle entry-point
 * contracts; AppComponent supplies the implementation.
 */
package h.m.app;

public abstract class ApplicationComponentBase implements ApplicationInjector, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {

}
