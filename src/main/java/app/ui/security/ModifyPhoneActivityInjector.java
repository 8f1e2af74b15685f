/*
 * Static helper that puts a MerchantManager into a ModifyPhoneActivity's mAppCache field,
 * replacing any earlier value.
 */
package app.ui.security;

import app.merchant.MerchantManager;

import com.galbevo.peltedor.ui.security.ModifyPhoneActivity;

public final class ModifyPhoneActivityInjector  {
    public static void setActivityField(ModifyPhoneActivity activity, MerchantManager appCache) {
        activity.mAppCache = appCache;
    }
}
