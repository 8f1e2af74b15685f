package com.galbevo.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.merchant.MerchantManager;
import app.network.RequestBodyFactory;
import app.testing.Backends;
import com.galbevo.auth.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardAuthTest {

    private static int rows(android.app.Activity list) {
        return ((RecyclerView) list.findViewById(R.id.rvList)).getAdapter().getItemCount();
    }

    /** J28: a magnetic-stripe card, its photo and the holder's ID recognised, is added and the list shows it. */
    @Test
    public void magneticCardIsAddedToTheList() {
        // An identified merchant, so the holder's name and ID already exist for this screen.
        Backends.identifiedMerchant("13600000028", "00000302A1000021");
        MagneticCardListActivity list = Robolectric.buildActivity(MagneticCardListActivity.class).setup().get();
        list.findViewById(R.id.rlAuth).performClick();
        // Started for a result. The add screen is built from that intent so it can return its
        // result to the list.
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        MagneticCardAuthActivity screen = Robolectric.buildActivity(MagneticCardAuthActivity.class, add).setup().get();
        screen.findViewById(R.id.tvSubmit).performClick();
        assertEquals("未上传磁条卡图片", ShadowToast.getTextOfLatestToast());
        // The decor view holds the activity's content, so upload finds the photo views there.
        AuthMainActivityTest.upload(screen.getWindow().getDecorView(), R.id.creditCardView, "debit_card.png");
        AuthMainActivityTest.upload(screen.getWindow().getDecorView(), R.id.frontCertIdCardView, "id_front.png");
        // Both numbers come from recognition. Once they are filled, the next tap stops only at the
        // phone.
        Backends.waitUntil(() -> ((TextView) screen.findViewById(R.id.tvIdCardNo)).length() > 0
                && ((TextView) screen.findViewById(R.id.etCreditCardNo)).length() > 0);
        screen.findViewById(R.id.tvSubmit).performClick();
        assertEquals("未填写银行预留手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.etPhone)).setText("13600000028");
        screen.findViewById(R.id.tvSubmit).performClick();
        Backends.waitUntil(screen::isFinishing);

        // The result is handed back by hand, as built screens do not return it on their own.
        shadowOf(list).receiveResult(add, shadowOf(screen).getResultCode(), null);
        list.onRefresh((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)); // what autoRefresh starts once its animation runs
        Backends.waitUntil(() -> rows(list) == 1);
    }

    /** J29 and the paging rule: a credit card is added; the list loads 10 at a time and asks no more once it holds the total. */
    @Test
    public void creditCardsArePaged() {
        Backends.identifiedMerchant("13600000029", "00000302A1000022");
        // i runs from 10 to 20: 11 cards with numbers of equal length. With the one added below,
        // the list holds 12.
        for (int i = 10; i < 21; i++) {
            HashMap<String, Object> p = new HashMap<>();
            p.put("cardImg", "card.png");
            p.put("cardNo", "62258812345678" + i);
            auth.service.ApiProvider.getAuthApi().submitCreditCard(RequestBodyFactory.createRequestBody(p)).blockingFirst();
        }
        // The card screen shows the name from the merchant record, so the record is fetched first.
        MerchantManager.getInstance().requestMerchantInfo();
        MerchantCardAuthActivity screen = Robolectric.buildActivity(MerchantCardAuthActivity.class).setup().get();
        Backends.waitUntil(() -> "张三".equals(((TextView) screen.findViewById(R.id.tvName)).getText().toString()));
        screen.findViewById(R.id.tvSubmit).performClick();
        assertEquals("未上传信用卡照片", ShadowToast.getTextOfLatestToast());
        AuthMainActivityTest.upload(screen.getWindow().getDecorView(), R.id.creditCardView, "credit_card.png");
        Backends.waitUntil(() -> ((TextView) screen.findViewById(R.id.etCreditCardNo)).length() > 0);
        screen.findViewById(R.id.tvSubmit).performClick();
        Backends.waitUntil(screen::isFinishing);

        MerchantCardListActivity list = Robolectric.buildActivity(MerchantCardListActivity.class).setup().get();
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        list.onRefresh(refresh);
        // Pages hold 10, so 12 cards load as 10, then 2.
        Backends.waitUntil(() -> rows(list) == 10);
        list.onLoadMore(refresh);
        Backends.waitUntil(() -> rows(list) == 12);
        // The list already holds all 12, so no page is asked for and pageIndex stays at 2.
        list.onLoadMore(refresh);
        assertEquals(2, list.pageIndex);
    }
}
