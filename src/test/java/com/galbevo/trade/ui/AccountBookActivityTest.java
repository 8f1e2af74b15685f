package com.galbevo.trade.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.testing.Backends;
import app.trade.adapter.TradeListAdapter;
import backend.Backend;
import com.galbevo.trade.entity.TradeInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galbevo.peltedor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountBookActivityTest {

    /**
     * J42: the month's trades with the successful total; the status filter's codes pick the trades
     * (交易成功 → successful only, 交易失败 → failed only); a row opens its detail.
     */
    @Test
    public void monthTradesByFilterAndDetail() {
        Backends.approvedMerchant("13300000042", "00000302A1000017");
        String ok = Backend.shared().cardTrade("13300000042", 20000, true);
        Backend.shared().cardTrade("13300000042", 5000, false);
        AccountBookActivity screen = Robolectric.buildActivity(AccountBookActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvList);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the opening auto-refresh's animation
        Backends.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("1", ((TextView) screen.findViewById(R.id.tvAccountNumber)).getText().toString());

        screen.onItemSelected(1);
        screen.onRefresh(refresh); // the pull the filter's auto-refresh animates
        Backends.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        screen.onItemSelected(2);
        screen.onRefresh(refresh);
        Backends.waitUntil(() -> list.getAdapter().getItemCount() == 1 && "0".equals(((TextView) screen.findViewById(R.id.tvAccountNumber)).getText().toString()));

        screen.onItemSelected(1);
        screen.onRefresh(refresh);
        Backends.waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1
                && ok.equals(((TradeInfo) ((TradeListAdapter) list.getAdapter()).getItem(0)).getId()));
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(TradeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ok, detail.getStringExtra("id"));
    }
}
