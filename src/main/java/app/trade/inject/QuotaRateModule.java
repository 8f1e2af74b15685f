package app.trade.inject;

import app.merchant.MerchantManager;

import com.galbevo.trade.ui.QuotaRateActivity;

public final class QuotaRateModule {

    /**
     * Assigns the merchant manager to the screen's appCache field.
     */
    public static void injectSession(QuotaRateActivity quotaRateActivity, MerchantManager merchantManager) {
        quotaRateActivity.appCache = merchantManager;
    }
}
