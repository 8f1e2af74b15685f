package app.trade.inject.activity;

import app.base.HiltActivity;
import com.galbevo.trade.ui.reward.WithdrawActivity;
import com.pos.trade.inject.reward.WithdrawComponent;

/**
 * The injecting base of the withdrawal screen.
 */
public abstract class TradeBaseActivity extends HiltActivity {
    /**
     * Only WithdrawActivity may extend this class. For any other subclass the cast throws
     * ClassCastException.
     */
    @Override
    public void inject() {
        ((WithdrawComponent) generatedComponent()).inject((WithdrawActivity) this);
    }
}
