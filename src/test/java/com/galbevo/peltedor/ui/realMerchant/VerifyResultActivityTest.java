package com.galbevo.peltedor.ui.realMerchant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import app.testing.Backends;
import backend.Backend;
import com.galbevo.peltedor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerifyResultActivityTest {

    private static String text(VerifyResultActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** With no merchant to be had (no login, none cached) the screen keeps its layout. */
    @Test
    public void withoutAMerchantTheScreenStays() {
        Backends.connect();
        androidx.lifecycle.MutableLiveData<com.galbevo.commonbusiness.entity.MerchantInfo> cached = app.merchant.MerchantManager.getInstance().merchantInfoLiveData;
        com.galbevo.commonbusiness.entity.MerchantInfo before = cached.getValue();
        // Clearing both the cached merchant and the loading flag forces the screen to fetch. The
        // old value is restored in finally for later tests.
        cached.setValue(null);
        app.merchant.MerchantManager.getInstance().loading = false;
        try {
            VerifyResultActivity screen = Robolectric.buildActivity(VerifyResultActivity.class).setup().get();
            // the screen's request is answered, then the merchant fetch its fallback starts, both
            // here, so their logout does not reach the next test's session
            Backends.waitUntil(() -> "登录已失效，请重新登录".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            // The fetch is waited out here so it cannot run into the next test.
            Backends.waitUntil(() -> !app.merchant.MerchantManager.getInstance().loading);
            // Without a merchant the screen neither closes nor offers the edit entry.
            assertTrue(!screen.isFinishing() && !screen.findViewById(R.id.edtInfoView).isShown());
        } finally {
            cached.setValue(before);
        }
    }

    /** J21: a rejected store-cashier application shows its status, the reviewer's reason and the edit entry, which opens the form filled in. */
    @Test
    public void rejectedApplicationShowsTheReason() {
        Backends.approvedMerchant("13500000021", "00000302A1000001");
        Backend.shared().reviewStoreCashier("13500000021", 500, "门头照片不清晰");
        VerifyResultActivity screen = Robolectric.buildActivity(VerifyResultActivity.class).setup().get();
        // The reason comes from the backend, so its text marks the screen as loaded.
        Backends.waitUntil(() -> text(screen, R.id.tvTipInfo).equals("失败原因：门头照片不清晰"));
        assertTrue(text(screen, R.id.tvResultInfo).equals("店铺资料审核失败"));
        assertTrue(screen.findViewById(R.id.edtInfoView).isShown());

        screen.findViewById(R.id.edtInfoView).performClick(); // J22: the form opens filled in from the last submission
        UpgradeInfoActivity form = Robolectric.buildActivity(UpgradeInfoActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The phone comes from the previous submission, which shows the form was prefilled.
        Backends.waitUntil(() -> ((TextView) form.findViewById(R.id.etPersonPhone)).getText().toString().equals("13500000021"));
    }
}
