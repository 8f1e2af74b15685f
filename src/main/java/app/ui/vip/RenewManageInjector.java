/*
 * Contract an activity component is cast to for injecting RenewManageActivity.
 */
package app.ui.vip;

import com.galbevo.peltedor.ui.vip.RenewManageActivity;

public
interface RenewManageInjector  {
    void injectActivity(RenewManageActivity activity);
}
