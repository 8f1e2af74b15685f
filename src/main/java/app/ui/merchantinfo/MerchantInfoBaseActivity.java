/*
 * Base activity that lazily builds one Hilt ActivityComponentManager per instance and injects the
 * concrete MerchantInfoActivity before BaseActivity's onCreate runs. onCreate calls inject, which
 * reaches the component through generatedComponent and getActivityComponent, casts it to
 * MerchantInfoInjector and passes this activity to it.
 */
package app.ui.merchantinfo;

import android.os.Bundle;

import app.base.BaseActivity;

import com.galbevo.peltedor.ui.my.MerchantInfoActivity;

public abstract class MerchantInfoBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager activityComponent;
    public final Object componentLock = new Object();

  /**
   * Returns the component managed by this activity.
   */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getActivityComponent() {
      // Double-checked locking: the volatile read skips the lock once the manager exists, and the
      // re-check under componentLock keeps two threads from each creating one.
      if (activityComponent == null) {
        synchronized(componentLock) {
          if (activityComponent == null) {
            activityComponent = createComponent();
          }
        }
      }
      return activityComponent;
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponent() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void inject() {
        MerchantInfoInjector mMerchantInfoInjector = ((MerchantInfoInjector) generatedComponent());
        dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
        // The cast requires the runtime object to be a MerchantInfoActivity, otherwise a
        // ClassCastException is thrown.
        mMerchantInfoInjector.injectActivity(((MerchantInfoActivity) this));
    }

    @Override
    public final Object generatedComponent() {
      return getActivityComponent().generatedComponent();
  }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so the fields are set before BaseActivity's
        // creation code runs.
        inject();
        super.onCreate(savedInstanceState);
    }
}
