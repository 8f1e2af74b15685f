package com.galbevo.machine.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.merchant.MerchantManager;
import app.testing.Backends;
import backend.Backend;
import com.galbevo.machine.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PosManagerTest {

    /**
     * Only the first row; each list here holds a single POS.
     */
    private static TextView row(RecyclerView list, int id) {
        return list.getChildAt(0).findViewById(id);
    }

    /** J34: a POS picked in the list is rebound to another SN in stock; an unknown SN is refused with the server's message. */
    @Test
    public void posIsReboundToAnotherSn() {
        Backends.approvedMerchant("13600000034", "00000302A1000026");
        ChangeBindSnActivity screen = Robolectric.buildActivity(ChangeBindSnActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvPosList);
        Backends.waitUntil(() -> list.getChildCount() == 1);
        // With no POS picked, the refusal is local and immediate.
        screen.findViewById(R.id.tvRebind).performClick();
        assertEquals("请选择要换绑的机具", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).performClick();
        ((TextView) screen.findViewById(R.id.etNewSn)).setText("00000302A1000099");
        screen.findViewById(R.id.tvRebind).performClick();
        Backends.waitUntil(() -> "机具不存在，请核对SN号".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) screen.findViewById(R.id.etNewSn)).setText("00000302A1000027");
        screen.findViewById(R.id.tvRebind).performClick();
        // The list row and the merchant's info refresh separately, so both must show the new SN.
        Backends.waitUntil(() -> "SN：00000302A1000027".equals(row(list, R.id.tvPosSn).getText().toString())
                && MerchantManager.getInstance().merchantInfoLiveData.getValue() != null
                && "00000302A1000027".equals(MerchantManager.getInstance().merchantInfoLiveData.getValue().getSn()));
    }

    /** J35: once the POS's trades reach its activation amount, the detail shows it activated with its reward. */
    @Test
    public void activatedPosShowsItsReward() {
        Backends.approvedMerchant("13600000035", "00000302A1000028");
        // One card trade large enough to reach the POS's activation amount.
        Backend.shared().cardTrade("13600000035", 500000, true);
        MachineActDetailActivity screen = Robolectric.buildActivity(MachineActDetailActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvPosList);
        // The reward total and the rows come in separately, so both are awaited.
        Backends.waitUntil(() -> list.getChildCount() == 1
                && "激活奖励：99.00元".equals(((TextView) screen.findViewById(R.id.tvTotalReward)).getText().toString()));
        assertEquals("激活", row(list, R.id.tvActiveStatus).getText().toString());
        assertEquals("已激活", ((TextView) screen.findViewById(R.id.tvRewardState)).getText().toString());
    }
}
