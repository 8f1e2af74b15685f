package com.pos.trade.inject.reward;

import app.merchant.MerchantManager;
import com.galbevo.trade.ui.reward.MyRewardActivity;

public final class MyRewardModule {
    /**
     * Assigns the merchant manager to the screen's appCache field.
     */
    public static void injectSession(MyRewardActivity activity, MerchantManager merchantManager) {
        // The field is written directly from another package, so appCache must stay public on
        // MyRewardActivity.
        activity.appCache = merchantManager;
    }
}
