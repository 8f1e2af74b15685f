/*
 * Copies the given MerchantManager into the activity's public appCache field, the field-injection
 * step for that screen; null is stored unchanged.
 */
package app.trade.inject.gathering;

import app.merchant.MerchantManager;

import com.galbevo.trade.ui.gathering.QrcodeGatheringActivity;

public final class QrcodeGatheringModule {

    public static void injectSession(QrcodeGatheringActivity qrcodeGatheringActivity, MerchantManager appCache) {
        qrcodeGatheringActivity.appCache = appCache;
    }
}
