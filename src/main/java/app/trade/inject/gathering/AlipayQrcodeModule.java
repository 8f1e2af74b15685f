/*
 * Stores the given MerchantManager in the activity's public appCache field, the field-injection
 * step for that screen; a null manager is stored as is.
 */
package app.trade.inject.gathering;

import app.merchant.MerchantManager;

import com.galbevo.trade.ui.gathering.AlipayQrcodeActivity;

public final class AlipayQrcodeModule {

    public static void injectSession(AlipayQrcodeActivity alipayQrcodeActivity, MerchantManager merchantManager) {
        alipayQrcodeActivity.appCache = merchantManager;
    }
}
