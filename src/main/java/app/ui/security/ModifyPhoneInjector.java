/*
 * Contract an activity component is cast to for injecting ModifyPhoneActivity.
 */
package app.ui.security;

import com.galbevo.peltedor.ui.security.ModifyPhoneActivity;

public
interface ModifyPhoneInjector  {
    void injectActivity(ModifyPhoneActivity activity);
}
