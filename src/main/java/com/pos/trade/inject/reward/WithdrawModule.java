package com.pos.trade.inject.reward;

import app.merchant.MerchantManager;
import com.galbevo.trade.ui.reward.WithdrawActivity;

public final class WithdrawModule {
    /**
     * Assigns the merchant manager to the screen's mAppCache field.
     */
    public static void injectSession(WithdrawActivity activity, MerchantManager merchantManager) {
        // The field is written directly from another package, so mAppCache must stay public on
        // WithdrawActivity.
        activity.mAppCache = merchantManager;
    }
}
