/*
 * Injection contract that SettlementCardActivityBase.inject casts the generated component object
 * to.
 */
package auth.inject.settlement;

import com.galbevo.auth.ui.settlement.SettlementCardActivity;

public interface SettlementCardComponent {

    void injectActivity(SettlementCardActivity activity);
}
