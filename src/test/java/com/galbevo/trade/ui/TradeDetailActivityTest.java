package com.galbevo.trade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.testing.Backends;
import app.testing.Screens;
import backend.Backend;
import com.galbevo.trade.R;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TradeDetailActivityTest {

    private static TradeDetailActivity detail(String tradeId) {
        Intent row = new Intent().putExtra("id", tradeId).putExtra("time", new SimpleDateFormat("yyyyMM").format(new Date()));
        TradeDetailActivity screen = Robolectric.buildActivity(TradeDetailActivity.class, row).setup().get();
        Backends.waitUntil(() -> screen.tradeDetail != null);
        return screen;
    }

    /**
     * J43: a successful card trade shows its amount and its fee at the card's rate (0.6%), and its
     * slip opens; a long press copies the slip's address.
     */
    @Test
    public void successfulTradeOpensItsSlip() {
        Backends.identifiedMerchant("13600000043", "00000302A1000024");
        TradeDetailActivity screen = detail(Backend.shared().cardTrade("13600000043", 88800, true));
        assertEquals("888.00", ((TextView) screen.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("-5.33", ((TextView) screen.findViewById(R.id.tvFee)).getText().toString());
        screen.findViewById(R.id.tvMerTradeTicket).performClick();
        Backends.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        TradeTicketActivity ticket = Robolectric.buildActivity(TradeTicketActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertTrue(ticket.getTicketUrl().endsWith(".png"));

        View image = ticket.findViewById(R.id.ivImg);
        shadowOf(image).getOnLongClickListener().onLongClick(image);
        RecyclerView options = (RecyclerView) Screens.shown(R.id.rv_list);
        Backends.waitUntil(() -> options.getChildCount() == 2);
        options.getChildAt(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ticket.getTicketUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** J43: a failed trade shows its error and offers no slip. */
    @Test
    public void failedTradeHasNoSlip() {
        Backends.approvedMerchant("13600000044", "00000302A1000029");
        TradeDetailActivity screen = detail(Backend.shared().cardTrade("13600000044", 12345, false));
        assertTrue(screen.findViewById(R.id.rlErrMsg).isShown());
        assertFalse(screen.findViewById(R.id.tvMerTradeTicket).isShown());
    }

    /** J43: a trade made while the account is frozen shows the unfreeze tip, which leads to unfreezing; a debit card's fee stops at its cap. */
    @Test
    public void frozenTradeLeadsToUnfreezing() {
        Backends.identifiedMerchant("13600000054", "00000302A1000040");
        Backend.shared().freeze("13600000054", "风险交易");
        TradeDetailActivity screen = detail(Backend.shared().cardTrade("13600000054", 888800, true, true));
        assertEquals("-20.00", ((TextView) screen.findViewById(R.id.tvFee)).getText().toString());
        assertTrue(screen.findViewById(R.id.rlHeaveTip).isShown());
        screen.findViewById(R.id.rlHeaveTip).performClick();
        Backends.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(com.galbevo.auth.ui.unfreeze.UnfreezeAccountActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
