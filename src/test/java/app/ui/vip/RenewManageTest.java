package app.ui.vip;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.merchant.MerchantManager;
import app.net.kss.KssNetWork;
import app.network.RequestBodyFactory;
import app.testing.Backends;
import app.testing.Screens;
import backend.Backend;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.ui.vip.RenewManageActivity;
import com.google.gson.Gson;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenewManageTest {

    private static String text(RenewManageActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the screen once the merchant's record has been fetched, as the VIP tab has done before leading here. */
    private static org.robolectric.android.controller.ActivityController<RenewManageActivity> open(String code) {
        // The screen shows the record held by the manager. Waiting for this merchant's code rules
        // out a record left by an earlier test's merchant.
        MerchantManager.getInstance().requestMerchantInfo();
        Backends.waitUntil(() -> MerchantManager.getInstance().merchantInfoLiveData.getValue() != null
                && code.equals(MerchantManager.getInstance().merchantInfoLiveData.getValue().getCode()));
        org.robolectric.android.controller.ActivityController<RenewManageActivity> controller = Robolectric.buildActivity(RenewManageActivity.class).setup();
        // The end-time text stays empty until a record has been shown.
        Backends.waitUntil(() -> text(controller.get(), R.id.tvEndTime).length() > 0);
        return controller;
    }

    /** J51: a paid SVIP with auto-renew shows its validity and next renewal; auto-renew is turned off, and the label follows. */
    @Test
    public void autoRenewIsTurnedOff() {
        String code = Backends.approvedMerchant("13600000051", "00000302A1000037").getCode();
        HashMap<String, Object> p = new HashMap<>();
        p.put("isAutoRenew", 1);
        // 9900 here matches the "99.00元" checked below.
        p.put("amount", 9900);
        p.put("vipConfigId", "2");
        KssNetWork.getKssApi().openVip(RequestBodyFactory.createRequestBody(p)).blockingFirst();
        // Opening leaves an unpaid order. No card is swiped here, so the backend marks it paid.
        Backend.shared().markSvipPaid("13600000051");
        org.robolectric.android.controller.ActivityController<RenewManageActivity> controller = open(code);
        RenewManageActivity screen = controller.get();
        Backends.waitUntil(() -> text(screen, R.id.tvRenewProduct).equals("SVIP·90天"));
        assertEquals("99.00元", text(screen, R.id.tvRenewMoney));
        assertEquals("取消自动续费", text(screen, R.id.tvOpenOrCloseRenew));
        screen.findViewById(R.id.rlCancelRenew).performClick();
        Backends.waitUntil(() -> Screens.shown(R.id.tvSure) != null);
        Screens.shown(R.id.tvSure).performClick();
        // Confirming finishes the screen. Screens built here are not kept by Screens, so each one
        // is destroyed by hand.
        Backends.waitUntil(screen::isFinishing);
        controller.pause().stop().destroy();
        // A fresh screen reads the record again, so the label follows the server's new state.
        org.robolectric.android.controller.ActivityController<RenewManageActivity> again = open(code);
        assertEquals("开启自动续费", text(again.get(), R.id.tvOpenOrCloseRenew));
        again.pause().stop().destroy(); // it observes the merchant record, which outlives this test
    }

    /** The validity text by state: in force, expired after a past plan, never opened. */
    @Test
    public void validityTextByState() {
        String code = Backends.approvedMerchant("13600000052", "00000302A1000038").getCode();
        org.robolectric.android.controller.ActivityController<RenewManageActivity> controller = open(code);
        RenewManageActivity screen = controller.get();
        // This merchant never opened SVIP.
        assertEquals("未开通", text(screen, R.id.tvEndTime));
        // The record is handed to the screen directly, to show the expired case without a past
        // plan on the backend.
        screen.showMerchantInfo(new Gson().fromJson("{\"isSuperVip\": false, \"isHistoryOpenVip\": true, \"isAutoRenewal\": false,"
                + " \"vipValidityPeriod\": \"20250101235959\"}", MerchantInfo.class));
        assertEquals("2025-01-01 已过期", text(screen, R.id.tvEndTime));
        controller.pause().stop().destroy(); // it observes the merchant record, which outlives this test
    }
}
