package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * A fragment whose fields the fragment component sets on its first attach; subclasses cast the
 * component to their injector in inject().
 */
public abstract class HiltFragment extends BaseLoadingFragment implements GeneratedComponentManager<Object> {
    private final Object componentLock = new Object();
    private volatile FragmentComponentManager component;
    private ContextWrapper contextWrapper;

    /**
     * Returns the Hilt wrapper around the host context, so this is null until the first attach.
     */
    @Override
    public Context getContext() {
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Falls back to the fragment's own factory when Hilt supplies none.
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    public final FragmentComponentManager getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new FragmentComponentManager(this);
                }
            }
        }
        return component;
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    public abstract void inject();

    /**
     * The wrapper doubles as the done flag. Both onAttach overloads call here, but inject runs on
     * the first attach only.
     */
    private void injectOnce() {
        if (contextWrapper == null) {
            // super.getContext() is needed because this class's getContext returns the wrapper,
            // which is still null here.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A later attach must be to the same activity the wrapper was made for, otherwise this
        // throws.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Views inflated through this inflater get the component-carrying wrapper as their
        // context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }
}
