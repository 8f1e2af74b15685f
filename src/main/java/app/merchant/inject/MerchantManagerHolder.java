/*
 * Exposes the shared MerchantManager through one static INSTANCE that delegates to the companion's
 * lazily created manager.
 */
package app.merchant.inject;

import app.merchant.MerchantManager;

public final class MerchantManagerHolder {
    public static final MerchantManagerHolder INSTANCE = new MerchantManagerHolder();

    public final MerchantManager getMerchantManager() {
        return MerchantManager.Companion.getInstance();
    }
}
