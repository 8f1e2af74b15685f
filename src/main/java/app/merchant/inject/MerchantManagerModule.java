/*
 * Supplies the shared MerchantManager for dependency injection by fetching it through
 * MerchantManagerHolder and rejecting a null result with Dagger's standard provider message.
 */
package app.merchant.inject;

import app.merchant.MerchantManager;

import dagger.internal.Preconditions;

/**
 * 商户管理 dagger 提供者
 */
public final class MerchantManagerModule {


    public static MerchantManager provideMerchantManager() {
        MerchantManager merchantManager = MerchantManagerHolder.INSTANCE.getMerchantManager();
        Preconditions.checkNotNull(merchantManager, "Cannot return null from a non-@Nullable @Provides method");
        return merchantManager;
    }
}
