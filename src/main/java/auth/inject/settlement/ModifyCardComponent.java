/*
 * Injection contract that ModifyCardActivityBase.inject casts the generated component object to.
 */
package auth.inject.settlement;

import com.galbevo.auth.ui.settlement.ModifyCardActivity;

public interface ModifyCardComponent {

    void injectActivity(ModifyCardActivity activity);
}
