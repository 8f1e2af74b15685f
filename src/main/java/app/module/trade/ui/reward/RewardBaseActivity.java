package app.module.trade.ui.reward;

import app.base.HiltActivity;
import com.galbevo.trade.ui.reward.MyRewardActivity;
import com.pos.trade.inject.reward.MyRewardComponent;

/**
 * The injecting base of the rewards screen.
 */
public abstract class RewardBaseActivity extends HiltActivity {
    /**
     * Only MyRewardActivity may extend this. Any other subclass fails the cast.
     */
    @Override
    public void inject() {
        ((MyRewardComponent) generatedComponent()).inject((MyRewardActivity) this);
    }
}
