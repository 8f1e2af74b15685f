package app.ui.vip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.base.BaseLoadingFragment;

import androidx.lifecycle.ViewModelProvider;

/**
 * Base for SvipFragment; injection happens once, on the first attach, and the wrapped context is
 * returned from getContext.
 */
public abstract class RenewManageBaseFragment extends BaseLoadingFragment implements i.a.c.b<Object> {

 public ContextWrapper contextWrapper;

    @Override
    public Context getContext() {
      // Returns null until the first attach has run injectOnce.
      return contextWrapper;
  }

    @Override
    public d0.b getDefaultViewModelProviderFactory() {
      // A non-null factory from the component wins; otherwise the default factory is used.
      d0.b defaultFactory = i.a.b.b.b.a.a(this);
        if (defaultFactory != null) {
            return defaultFactory;
        }
      return super.getDefaultViewModelProviderFactory();
  }

   public volatile i.a.b.b.c.e_2 component;
    public final Object componentLock = new Object();

  /** Returns the component managed by this fragment. */
    public  final i.a.b.b.c.e_2 getComponent() {
      // Double-checked locking: the volatile field keeps the unlocked read safe, and the lock
      // means at most one component is created.
      if (component == null) {
        synchronized (componentLock) {
          if (component == null) {
            component = createComponent();
          }
        }
      }
      return component;
    }

    public i.a.b.b.c.e_2 createComponent() {
        return new i.a.b.b.c.e_2(this);
    }

    public final void injectOnce() {
      // A non-null contextWrapper marks injection as done, so later attaches do not inject again.
      if (contextWrapper == null) {
        contextWrapper = i.a.b.b.c.e_2.a(super.getContext(), this);
        inject();
      }
  }

    public void inject() {
        RateFragmentInjector mRateFragmentInjector = ((RateFragmentInjector) c());
        i.a.c.d_2.a(this);
        // The cast only holds when this instance is an SvipFragment.
        mRateFragmentInjector.injectFragment(((SvipFragment) this));
    }

    @Override
    public final Object c() {
      return getComponent().c();
  }
@Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads call injectOnce; the null check keeps the second call from doing
        // anything.
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(i.a.b.b.c.e_2.a(super.onGetLayoutInflater(savedInstanceState), this));
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This gets called when the Fragment attaches to the Activity.
        i.a.c.c.a(
                contextWrapper == null || i.a.b.b.c.e_2.a(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.",
                new Object[0]);
        // The check before this fails if the fragment is attached again to a different activity.
        injectOnce();
    }
}
