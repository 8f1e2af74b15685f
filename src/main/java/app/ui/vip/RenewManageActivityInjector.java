/*
 * Static helper that puts a MerchantManager into a RenewManageActivity's appCache field, replacing
 * any earlier value.
 */
package app.ui.vip;

import app.merchant.MerchantManager;

import com.galbevo.peltedor.ui.vip.RenewManageActivity;

public final class RenewManageActivityInjector  {
    public static void setActivityField(RenewManageActivity activity, MerchantManager appCache) {
        activity.appCache = appCache;
    }
}
