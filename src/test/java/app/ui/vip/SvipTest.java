package app.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.testing.Backends;
import app.testing.Screens;
import backend.Backend;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.ui.main.MainActivity;
import com.galbevo.peltedor.ui.vip.PaySvipActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SvipTest {

    /** Its VIP tab stops observing the shared merchant. */
    @After
    public void endScreens() {
        Screens.endStarted();
    }

    /**
     * Returns null until the VIP fragment exists and has a view, so callers wait on it.
     */
    private static android.view.View tab(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SvipFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static String svipState(MainActivity main) {
        return ((TextView) tab(main).findViewById(R.id.tvSvipState)).getText().toString();
    }

    /** Picks the first plan on the VIP tab and pays by card: the agreement must be ticked first. */
    private static PaySvipActivity open(MainActivity main) {
        Backends.waitUntil(() -> tab(main) != null);
        RecyclerView plans = tab(main).findViewById(R.id.rvList);
        // The backend offers three plans. Waiting for child views as well gives getChildAt(0) a
        // row to click.
        Backends.waitUntil(() -> plans.getAdapter().getItemCount() == 3 && plans.getChildCount() > 0);
        plans.getChildAt(0).performClick();
        Backends.waitUntil(() -> Screens.shown(R.id.tvPay) != null);
        Screens.shown(R.id.tvPay).performClick();
        // The first tap without the tick must be refused with this toast. The same button then
        // works once the box is ticked.
        assertEquals("请阅读并勾选自动续费协议后支付", ShadowToast.getTextOfLatestToast());
        ((CheckBox) Screens.shown(R.id.cbAgree)).setChecked(true);
        Screens.shown(R.id.tvPay).performClick();
        return payScreen(main);
    }

    /** The card-swipe order screen started next, past the Home tab's location permission request. */
    private static PaySvipActivity payScreen(MainActivity main) {
        Backends.waitUntil(() -> {
            android.content.Intent next = shadowOf(main).peekNextStartedActivity();
            // An intent without a component is the permission request. It is taken off the queue,
            // and the wait goes on to the next one.
            if (next != null && next.getComponent() == null) {
                shadowOf(main).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        // Built from the started intent, so the pay screen gets the order that intent carries.
        return Robolectric.buildActivity(PaySvipActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * J16, J48, J50: opening SVIP leaves an unpaid order the merchant can cancel; once it is paid,
     * pulling the tab to refresh shows SVIP in force and the plans offer renewal.
     */
    @Test
    public void svipIsInForceOnlyOncePaid() {
        Backends.approvedMerchant("13600000016", "00000302A1000036");
        MainActivity main = Screens.start(MainActivity.class).get();
        main.selectVip();
        PaySvipActivity pay = open(main);
        // The first plan costs 39.00.
        assertEquals("39.00", ((TextView) pay.findViewById(R.id.tvPayMoney)).getText().toString());
        // While the order is unpaid, the tab still says the merchant is not SVIP.
        assertEquals("您还不是SVIP会员", svipState(main));
        pay.findViewById(R.id.tvCancelOrder).performClick();
        Backends.waitUntil(() -> Screens.shown(R.id.rlClose) != null);
        Screens.shown(R.id.rlClose).performClick();
        Backends.waitUntil(pay::isFinishing);

        // A second order after the cancel. This one the backend marks paid.
        open(main);
        Backend.shared().markSvipPaid("13600000016");
        ((SmartRefreshLayout) tab(main).findViewById(R.id.refreshLayout)).autoRefresh();
        // idleFor moves the looper clock forward, which idle() alone does not, so delayed steps of
        // the refresh run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the pull's animation
        RecyclerView plans = tab(main).findViewById(R.id.rvList);
        // State text and plan rows update separately, so the wait covers both.
        Backends.waitUntil(() -> svipState(main).startsWith("SVIP会员 有效期至")
                && "立即续费".equals(((TextView) plans.getChildAt(0).findViewById(R.id.tvContinuation)).getText().toString()));
    }

    /** J47, J49: the plan strip's price detail shows each plan's rates; the chosen plan, agreed to, leaves its order to pay by card. */
    @Test
    public void planStripOpensTheChosenPlan() {
        Backends.approvedMerchant("13600000055", "00000302A1000030");
        MainActivity main = Screens.start(MainActivity.class).get();
        main.selectVip();
        Backends.waitUntil(() -> tab(main) != null);
        RecyclerView plans = tab(main).findViewById(R.id.rvList);
        Backends.waitUntil(() -> plans.getAdapter().getItemCount() == 3);
        tab(main).findViewById(R.id.tvSvipPlans).performClick();
        RecyclerView strip = (RecyclerView) Screens.shown(R.id.rvVipType);
        // The strip is in a popup, so it is found through Screens, and its rows load after it
        // shows.
        Backends.waitUntil(() -> strip.getChildCount() == 3);

        Screens.shown(R.id.tvPriceDetail).performClick();
        Backends.waitUntil(() -> Screens.shown(R.id.tvSwipeCardText) != null
                && ((TextView) Screens.shown(R.id.tvSwipeCardText)).getText().length() > 0);
        assertEquals("0.6%", ((TextView) Screens.shown(R.id.include1).findViewById(R.id.tvStandardRate)).getText().toString());
        Screens.shown(2131297175).performClick(); // the price detail's "know" button

        // The second plan is the one priced 99.00, as checked on the pay screen.
        strip.getChildAt(1).performClick();
        ((CheckBox) Screens.shown(R.id.cvAgree)).setChecked(true);
        Screens.shown(R.id.tvOpenSvip).performClick();
        PaySvipActivity pay = payScreen(main);
        assertEquals("99.00", ((TextView) pay.findViewById(R.id.tvPayMoney)).getText().toString());
    }
}
