package com.pos.trade.inject.reward;

import com.galbevo.trade.ui.reward.WithdrawActivity;

/**
 * This is the injection entry point for the withdraw screen.
 */
public interface WithdrawComponent {
    void inject(WithdrawActivity activity);
}
