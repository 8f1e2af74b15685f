/*
 * Static setter that writes a MerchantManager into a SettingsFragment's appCache field.
 */
package app.ui.merchantinfo;

import app.merchant.MerchantManager;

public final class MerchantInfoFragmentFieldSetter  {
    public static void setFragmentField(SettingsFragment fragment, MerchantManager appCache) {
        fragment.appCache = appCache;
    }
}
