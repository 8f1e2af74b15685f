/*
 * Two static setters that place a MerchantManager or an SvipListAdapter into an SvipFragment's
 * fields, each overwriting the previous value.
 */
package app.ui.vip;

import app.peltedor.adapter2.SvipListAdapter;
import app.merchant.MerchantManager;

public final class RateFragmentFieldSetter {
    public static void setFragmentField(SvipFragment fragment, MerchantManager appCache) {
        fragment.appCache = appCache;
    }

    public static void setFragmentField(SvipFragment fragment, SvipListAdapter svipListAdapter) {
        fragment.svipListAdapter = svipListAdapter;
    }
}
