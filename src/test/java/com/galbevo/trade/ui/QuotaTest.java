package com.galbevo.trade.ui;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.merchant.MerchantManager;
import app.testing.Backends;
import app.testing.Screens;
import backend.Backend;
import com.galbevo.trade.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuotaTest {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** J44: the limits and rates; the discount columns show because the merchant is in dual mode. */
    @Test
    public void quotaAndRatesShow() {
        Backends.approvedMerchant("13600000046", "00000302A1000031");
        MerchantManager.getInstance().requestMerchantInfo();
        Backends.waitUntil(() -> MerchantManager.getInstance().merchantInfoLiveData.getValue() != null);
        QuotaRateActivity screen = Robolectric.buildActivity(QuotaRateActivity.class).setup().get();
        Backends.waitUntil(() -> !text(screen, R.id.tvNormalDebitRate).isEmpty());
        assertEquals("单日25万 单月120万", text(screen, R.id.tvTransQuotaAmount));
        assertEquals("0.55%（20元封顶）", text(screen, R.id.tvNormalDebitRate));
        assertEquals("0.55%（20元封顶）", text(screen, R.id.tvDiscountDebitRate));
        assertEquals("CARD刷卡", text(screen, R.id.tvOneType));
        assertEquals("5万", text(screen, R.id.tvOneSinglePay));
        assertEquals("刷卡：实时结算(3.00元/笔)", text(screen, R.id.tvDebitCreditNowAmount));
    }

    /** J41: the quota popup shows today's card amount against the day's quota, its bar never thinner than 1%. */
    @Test
    public void quotaPopupShowsUsage() {
        Backends.approvedMerchant("13600000041", "00000302A1000032");
        Backend.shared().cardTrade("13600000041", 12345, true);
        AccountBookActivity book = Robolectric.buildActivity(AccountBookActivity.class).setup().get();
        book.findViewById(R.id.rlQuota).performClick();
        Backends.waitUntil(() -> Screens.shown(R.id.tvTodayTrans) != null && ((TextView) Screens.shown(R.id.tvTodayTrans)).length() > 0);
        assertEquals("已用: 123.45元", ((TextView) Screens.shown(R.id.tvTodayTrans)).getText().toString());
        assertEquals("日总额: 25.0万", ((TextView) Screens.shown(R.id.tvTodayTradeSum)).getText().toString());
        assertEquals(0.01f, ((LinearLayout.LayoutParams) Screens.shown(R.id.hcTodayTradePer).getLayoutParams()).weight, 0f); // a sliver shows for little use
    }
}
