package app.trade.inject;

import app.merchant.MerchantManager;

import com.galbevo.trade.ui.QuotaRateActivity;

public final class QuotaRateModule {

    /**
     * Assigns the merchant manager to the screen's mAppCache field.
     */
    public static void injectSession(QuotaRateActivity quotaRateActivity, MerchantManager merchantManager) {
        quotaRateActivity.mAppCache = merchantManager;
    }
}
