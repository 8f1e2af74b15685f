package h.m.app;

/**
 * Per-activity component. Its activityComponentBuilder() hands out a fresh ActivityMembersInjector builder.
 */
public abstract class ActivityComponentBase implements dagger.hilt.android.components.ActivityRetainedComponent, dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {

    public interface Builder extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {}
}
