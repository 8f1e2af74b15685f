/*
 * Writes the given MerchantManager into the activity's public appCache field, the field-injection
 * step for that screen; null is written as is.
 */
package app.trade.inject.gathering;

import app.merchant.MerchantManager;

import com.galbevo.trade.ui.gathering.ScanGatheringActivity;

public final class ScanGatheringModule {

  public static void injectSession(ScanGatheringActivity scanGatheringActivity, MerchantManager appCache) {
    scanGatheringActivity.appCache = appCache;
  }
}
