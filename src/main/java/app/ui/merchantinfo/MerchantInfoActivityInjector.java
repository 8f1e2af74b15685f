/*
 * Static helper that stores a MerchantManager into a MerchantInfoActivity's mAppCache field,
 * replacing any earlier value.
 */
package app.ui.merchantinfo;

import app.merchant.MerchantManager;

import com.galbevo.peltedor.ui.my.MerchantInfoActivity;

public final class MerchantInfoActivityInjector  {
    public static void setActivityField(MerchantInfoActivity activity, MerchantManager appCache) {
        activity.mAppCache = appCache;
    }
}
