/*
 * Base activity that lazily builds one Hilt ActivityComponentManager per instance and injects the
 * concrete ModifyPhoneActivity before BaseActivity's onCreate runs. onCreate calls inject, which
 * gets the component through generatedComponent and getActivityComponent, casts it to
 * ModifyPhoneInjector and hands it this activity.
 */
package app.ui.security;

import android.os.Bundle;

import app.base.BaseActivity;

import com.galbevo.peltedor.ui.security.ModifyPhoneActivity;

public abstract class ModifyPhoneBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager activityComponent;
    public final Object componentLock = new Object();

  /**
   * Returns the component managed by this activity.
   */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getActivityComponent() {
      // Volatile read avoids locking once set; the second check under componentLock stops two
      // threads from each creating a manager.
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
        ModifyPhoneInjector mModifyPhoneInjector = ((ModifyPhoneInjector) generatedComponent());
        dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
        // Works only when the runtime object is a ModifyPhoneActivity; any other subclass fails
        // this cast.
        mModifyPhoneInjector.injectActivity(((ModifyPhoneActivity) this));
    }

    @Override
    public final Object generatedComponent() {
      return getActivityComponent().generatedComponent();
  }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so injected fields exist before BaseActivity's creation code
        // uses the activity.
        inject();
        super.onCreate(savedInstanceState);
    }
}
