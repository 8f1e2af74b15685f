/*
 * Interface the generated component is cast to so that a QuotaRateActivity can receive its
 * injected fields.
 */
package app.trade.inject;

import com.galbevo.trade.ui.QuotaRateActivity;

public interface QuotaRateComponent {
    void inject(QuotaRateActivity activity);
}
