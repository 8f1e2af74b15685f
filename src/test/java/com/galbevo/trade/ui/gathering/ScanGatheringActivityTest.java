package com.galbevo.trade.ui.gathering;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.merchant.MerchantManager;
import app.network.RequestBodyFactory;
import app.testing.Backends;
import app.trade.api.TradeApiProvider;
import com.galbevo.peltedor.R;
import com.galbevo.trade.entity.OrderQueryResult;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanGatheringActivityTest {

    private static ScanGatheringActivity screen(String phone, String sn, String amount) {
        Backends.approvedMerchant(phone, sn);
        MerchantManager.getInstance().requestMerchantInfo(); // as the main screen does before Home leads here
        ScanGatheringActivity screen = Robolectric.buildActivity(ScanGatheringActivity.class).setup().get();
        Backends.waitUntil(() -> screen.scanCodeEnabled && screen.getMinAmount() == 100);
        ((EditText) screen.findViewById(R.id.etAmount)).setText(amount);
        return screen;
    }

    /** J45: the payer's code is charged, the order polled until paid, the result shown, the trade in the account book. */
    @Test
    public void scannedPaymentEndsOnTheResultAndInTheAccountBook() {
        ScanGatheringActivity screen = screen("13300000045", "00000302A1000015", "1.13"); // 112.99999… cents in binary
        screen.findViewById(R.id.tvScan).performClick();
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the scanner and its camera permission, which a device would show
        }
        screen.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("result", "134567890123456789"));
        Backends.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(GatheringResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(GatheringResultActivity.SUCCESS, ((OrderQueryResult) result.getSerializableExtra("result")).getOrderStatus());

        HashMap<String, Object> month = new HashMap<>();
        month.put("month", new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date()));
        month.put("pageIndex", 1);
        month.put("pageSize", 10);
        assertEquals(113L, TradeApiProvider.getApi().getTrades(RequestBodyFactory.mapToRawBody(month)).blockingFirst().getData().getSuccessAmount());
    }

    /** Without a network the limits request is dropped and its loading ends. */
    @Test
    public void withoutANetworkTheLoadingEnds() {
        Backends.connect();
        shadowOf((android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ScanGatheringActivity screen = Robolectric.buildActivity(ScanGatheringActivity.class).setup().get();
        assertEquals("当前网络不可用，请检查网络情况", ShadowToast.getTextOfLatestToast());
        org.junit.Assert.assertFalse(screen.loadingDialog.isShowing());
    }

    /** An amount outside the server's single-payment limits is refused before scanning. */
    @Test
    public void amountOutsideTheLimitsIsRefused() {
        ScanGatheringActivity screen = screen("13300000055", "00000302A1000016", "0.99");
        screen.findViewById(R.id.tvScan).performClick();
        assertEquals("不在单笔限额内", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.etAmount)).setText("5000.01");
        screen.findViewById(R.id.tvScan).performClick();
        assertEquals("不在单笔限额内", ShadowToast.getTextOfLatestToast());
    }
}
