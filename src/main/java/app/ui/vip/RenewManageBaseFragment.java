/*
 * Base fragment that wires Hilt injection into an SvipFragment. During attach, injectOnce wraps
 * the host context with FragmentComponentManager, and inject casts the lazily built component to
 * RateFragmentInjector and hands it this fragment. getContext returns that wrapper,
 * onGetLayoutInflater builds inflaters on it, and its being non-null marks injection as done.
 */
package app.ui.vip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.base.BaseLoadingFragment;

import androidx.lifecycle.ViewModelProvider;

public abstract class RenewManageBaseFragment extends BaseLoadingFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {

 public ContextWrapper contextWrapper;

    @Override
    public Context getContext() {
      return contextWrapper;
  }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      androidx.lifecycle.ViewModelProvider.Factory defaultFactory = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this);
        if (defaultFactory != null) {
            return defaultFactory;
        }
      return super.getDefaultViewModelProviderFactory();
  }

   public volatile dagger.hilt.android.internal.managers.FragmentComponentManager component;
    public final Object componentLock = new Object();

  /** Returns the component managed by this fragment. */
    public  final dagger.hilt.android.internal.managers.FragmentComponentManager getComponent() {
      // Double-checked locking on a volatile field: only the first caller under componentLock
      // creates the manager; later calls read it without locking.
      if (component == null) {
        synchronized (componentLock) {
          if (component == null) {
            component = createComponent();
          }
        }
      }
      return component;
    }

    public dagger.hilt.android.internal.managers.FragmentComponentManager createComponent() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    public final void injectOnce() {
      // Called from both onAttach overloads; the null check turns every call after the first into
      // a no-op, so fields are injected once.
      if (contextWrapper == null) {
        contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
        inject();
      }
  }

    public void inject() {
        RateFragmentInjector mRateFragmentInjector = ((RateFragmentInjector) generatedComponent());
        dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
        // Requires the concrete subclass to be an SvipFragment; anything else throws
        // ClassCastException here.
        mRateFragmentInjector.injectFragment(((SvipFragment) this));
    }

    @Override
    public final Object generatedComponent() {
      return getComponent().generatedComponent();
  }
@Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Views inflated by this fragment get a wrapped context, so they see the Hilt context
        // instead of the bare host.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }
    @Override
    public void onAttach(Activity activity) {
        // The check below lets a second attach through only when the wrapper already made belongs
        // to this same activity.
        super.onAttach(activity);
        // This gets called when the Fragment attaches to the Activity.
        dagger.hilt.internal.Preconditions.checkState(
                contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.",
                new Object[0]);
        injectOnce();
    }
}
