package com.pos.trade.inject.reward;

import com.galbevo.trade.ui.reward.MyRewardActivity;

/**
 * This is the injection entry point for the rewards screen.
 */
public interface MyRewardComponent {
    void inject(MyRewardActivity activity);
}
