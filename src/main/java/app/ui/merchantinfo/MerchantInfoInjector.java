/*
 * Contract an activity component is cast to for injecting MerchantInfoActivity.
 */
package app.ui.merchantinfo;

import com.galbevo.peltedor.ui.my.MerchantInfoActivity;

public
interface MerchantInfoInjector  {
    void injectActivity(MerchantInfoActivity activity);
}
