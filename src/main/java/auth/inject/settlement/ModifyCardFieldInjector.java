package auth.inject.settlement;

import com.galbevo.auth.ui.settlement.ModifyCardActivity;

import app.merchant.MerchantManager;

public final class ModifyCardFieldInjector {

    /**
     * Sets mAppCache on the activity; called during inject, before onCreate continues.
     */
    public static void injectField(ModifyCardActivity instance, MerchantManager appCache) {
        instance.mAppCache = appCache;
    }
}
