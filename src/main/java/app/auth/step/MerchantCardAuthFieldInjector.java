package app.auth.step;

import com.galbevo.auth.ui.MerchantCardAuthActivity;

import app.merchant.MerchantManager;

public final class MerchantCardAuthFieldInjector {

    /**
     * Sets mAppCache on the activity; called during inject, before onCreate continues.
     */
    public static void injectField(MerchantCardAuthActivity instance, MerchantManager appCache) {
        instance.mAppCache = appCache;
    }
}
