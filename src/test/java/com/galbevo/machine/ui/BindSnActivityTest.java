package com.galbevo.machine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.merchant.MerchantManager;
import app.testing.Backends;
import app.testing.Screens;
import backend.Backend;
import com.galbevo.peltedor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindSnActivityTest {

    /**
     * Each call builds a fresh screen, so nothing typed or picked carries over between submits.
     */
    private static BindSnActivity submit(String sn) {
        BindSnActivity screen = Robolectric.buildActivity(BindSnActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.tvSn)).setText(sn);
        screen.findViewById(R.id.tvSumbit).performClick();
        return screen;
    }

    /** J33: an SN in stock binds; the merchant then shows it bound and the server's tips appear. */
    @Test
    public void bindsAnSnInStock() {
        Backends.register("13400000033", "abc123");
        Backend.shared().audit("13400000033", true, "");
        submit("00000302A1000013");
        Backends.waitUntil(() -> MerchantManager.getInstance().merchantInfoLiveData.getValue() != null
                && MerchantManager.getInstance().merchantInfoLiveData.getValue().isBind());
        assertEquals("00000302A1000013", MerchantManager.getInstance().merchantInfoLiveData.getValue().getSn());
        Backends.waitUntil(() -> Screens.shown(R.id.tvInfo) != null);
        assertTrue(((TextView) Screens.shown(R.id.tvInfo)).getText().toString().startsWith("机具绑定成功"));
    }

    /** The SN must be filled in and known to the server; a plan must be chosen, at each showing, when the SN has plans. */
    @Test
    public void refusesAnEmptyOrUnknownSnAndAMissingPlan() {
        Backends.register("13400000043", "abc123");
        Backend.shared().audit("13400000043", true, "");
        // A single space is refused as empty, so the SN is trimmed before the check.
        submit(" ");
        assertEquals("请填写sn号", ShadowToast.getTextOfLatestToast());
        // Unknown to the backend; the message is the server's, hence the wait.
        submit("00000302Z9999999");
        Backends.waitUntil(() -> "机具不存在，请核对SN号".equals(ShadowToast.getTextOfLatestToast()));
        // This SN has plans, so the plan dialog opens instead of binding.
        BindSnActivity screen = submit("00000302A1000014");
        Backends.waitUntil(() -> Screens.shown(R.id.tvSure) != null);
        Screens.shown(R.id.tvSure).performClick();
        assertEquals("请选择活动", ShadowToast.getTextOfLatestToast());
        androidx.recyclerview.widget.RecyclerView plans = (androidx.recyclerview.widget.RecyclerView) Screens.shown(R.id.rvActivityFee);
        // Waits for the single plan row to be laid out before clicking it.
        Backends.waitUntil(() -> plans.getChildCount() == 1);
        plans.getChildAt(0).performClick();
        Screens.shown(R.id.tvCancel).performClick(); // a plan picked, then closed: shown again, nothing is picked
        Backends.waitUntil(() -> Screens.shown(R.id.tvSure) == null);
        screen.findViewById(R.id.tvSumbit).performClick();
        Backends.waitUntil(() -> Screens.shown(R.id.tvSure) != null);
        // Counting toasts proves the refusal below is a new toast, not the earlier one still
        // showing as latest.
        int toasts = ShadowToast.shownToastCount();
        Screens.shown(R.id.tvSure).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("请选择活动", ShadowToast.getTextOfLatestToast());
        // Asked of the backend directly, to show that no bind went through.
        assertTrue(!app.net.ApiClient.apiService.getMerchantDetail(app.network.RequestBodyFactory.createEmptyRequestBody()).blockingFirst().getData().isBind());
    }
}
