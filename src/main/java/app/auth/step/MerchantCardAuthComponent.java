/*
 * Contract the generated component object must implement, because
 * MerchantCardAuthActivityBase.inject casts to it before calling injectActivity.
 */
package app.auth.step;

import com.galbevo.auth.ui.MerchantCardAuthActivity;

public interface MerchantCardAuthComponent {

    void injectActivity(MerchantCardAuthActivity activity);
}
