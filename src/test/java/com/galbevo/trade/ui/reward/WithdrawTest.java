package com.galbevo.trade.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.testing.Backends;
import app.testing.Screens;
import backend.Backend;
import com.galbevo.trade.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** J46: the activation reward is withdrawn after its confirm; the balance drops and the record opens its detail. */
    @Test
    public void withdrawalLowersTheBalanceAndIsRecorded() {
        Backends.identifiedMerchant("13600000048", "00000302A1000034");
        Backend.shared().cardTrade("13600000048", 500000, true); // the POS is activated: 99 元 reward
        MyRewardActivity reward = Robolectric.buildActivity(MyRewardActivity.class).setup().get();
        Backends.waitUntil(() -> text(reward, R.id.tvBalanceAmount).equals("99.00"));
        reward.findViewById(R.id.tvWithdraw).performClick();
        Intent open = shadowOf(reward).getNextStartedActivityForResult().intent;
        WithdrawActivity screen = Robolectric.buildActivity(WithdrawActivity.class, open).setup().get();
        Backends.waitUntil(() -> text(screen, R.id.tvRestAmount).equals("99.00元"));
        ((TextView) screen.findViewById(R.id.etAmount)).setText("16.08"); // 1607.99999… cents in binary
        screen.findViewById(R.id.tvWithdraw).performClick();
        Backends.waitUntil(() -> Screens.shown(R.id.ll_sure) != null);
        assertEquals("申请提现金额：16.08元\n扣除税点：0.96元\n提现手续费：2.00元\n到账金额：13.12元", ((TextView) Screens.shown(R.id.tv_content)).getText().toString());
        Screens.shown(R.id.ll_sure).performClick();
        Backends.waitUntil(screen::isFinishing);

        shadowOf(reward).receiveResult(open, shadowOf(screen).getResultCode(), null);
        Backends.waitUntil(() -> text(reward, R.id.tvBalanceAmount).equals("82.92"));
        RecyclerView records = reward.withdrawRecordFragment.requireView().findViewById(R.id.rvList);
        Backends.waitUntil(() -> records.getChildCount() == 1);
        records.getChildAt(0).performClick();
        WithdrawDetailActivity detail = Robolectric.buildActivity(WithdrawDetailActivity.class, shadowOf(reward).getNextStartedActivity()).setup().get();
        Backends.waitUntil(() -> !text(detail, R.id.tvOrderNum).isEmpty());
        assertEquals("13.12", text(detail, R.id.tvFinalAmount));
        assertEquals("处理中", text(detail, R.id.tvStauts));
    }

    /** The amount must be given and reach the minimum; what is typed is held to the withdrawable amount. */
    @Test
    public void amountIsCheckedAndClamped() {
        Backends.identifiedMerchant("13600000047", "00000302A1000035");
        Backend.shared().cardTrade("13600000047", 500000, true);
        WithdrawActivity screen = Robolectric.buildActivity(WithdrawActivity.class, new Intent().putExtra("balanceAmount", 9900L)).setup().get();
        Backends.waitUntil(() -> text(screen, R.id.tvRestAmount).equals("99.00元"));
        screen.findViewById(R.id.tvWithdraw).performClick();
        assertEquals("请填写提现金额", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.etAmount)).setText("5");
        screen.findViewById(R.id.tvWithdraw).performClick();
        assertEquals("不能小于最小提现金额", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.etAmount)).setText("200");
        assertEquals("99.00", text(screen, R.id.etAmount));
    }
}
