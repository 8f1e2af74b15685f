/*
 * Static helper with no state that writes the given MerchantManager into the activity's appCache
 * field.
 */
package auth.inject.settlement;

import com.galbevo.auth.ui.settlement.SettlementCardActivity;

import app.merchant.MerchantManager;

public final class SettlementCardFieldInjector {

    public static void injectField(SettlementCardActivity instance, MerchantManager appCache) {
        instance.appCache = appCache;
    }
}
