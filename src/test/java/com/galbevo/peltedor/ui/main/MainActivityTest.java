package com.galbevo.peltedor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import app.testing.Backends;
import app.testing.Screens;
import app.common.holder.IndexedValueHolder;
import backend.Backend;
import app.ui.vip.SvipFragment;
import org.greenrobot.eventbus.EventBus;
import com.galbevo.auth.ui.AuthMainActivity;
import com.galbevo.auth.ui.unfreeze.UnfreezeAccountActivity;
import com.galbevo.commonbusiness.ui.message.MessageDetailActivity;
import com.galbevo.machine.ui.BindSnActivity;
import com.galbevo.peltedor.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void endScreens() {
        Screens.endStarted();
    }

    /**
     * Returns the first visible fragment. It is null while no tab has been shown yet.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** J12: an approved merchant with a POS gets no gating popup, the VIP tab, and the collection entries. */
    @Test
    public void approvedBoundMerchantSeesHomeWithoutPopups() {
        Backends.approvedMerchant("13700000012", "00000302A1000012");
        MainActivity main = Screens.start(MainActivity.class).get();
        Backends.waitUntil(() -> main.findViewById(R.id.llVip).isShown());
        // Null means the complete-information popup never appeared.
        assertNull(Screens.shown(R.id.rlComplete));
        assertTrue(main.findViewById(R.id.llScanGathering).isShown());
        assertTrue(main.findViewById(R.id.llQrcodeGathering).isShown());
    }

    /** J39: a merchant not yet approved is asked to complete the information, which opens the wizard. */
    @Test
    public void unapprovedMerchantIsSentToAuthentication() {
        Backends.register("13700000022", "abc123");
        MainActivity main = Screens.start(MainActivity.class).get();
        Backends.waitUntil(() -> Screens.shown(R.id.rlComplete) != null);
        assertEquals(View.GONE, main.findViewById(R.id.llVip).getVisibility());
        // A second merchant fetch must not stack another popup on the first.
        app.merchant.MerchantManager.getInstance().requestMerchantInfo(); // the merchant again: still the one popup
        // About 1.5 s of real time lets the repeated fetch answer before the popup is clicked.
        // waitUntil keeps the main looper turning meanwhile.
        long settled = System.currentTimeMillis() + 1500;
        Backends.waitUntil(() -> System.currentTimeMillis() > settled);
        Screens.shown(R.id.rlComplete).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthMainActivity.class.getName(), next.getComponent().getClassName());
        // Leaving for the wizard dismisses the popup.
        Backends.waitUntil(() -> Screens.shown(R.id.rlComplete) == null);
    }

    /** Each tab's fragment is added once and kept; the selection survives recreation; toPage and notice pick a tab. */
    @Test
    public void tabsKeepTheirFragmentsAndSelection() {
        Backends.approvedMerchant("13700000032", "00000302A1000011");
        ActivityController<MainActivity> controller = Screens.start(MainActivity.class);
        MainActivity main = controller.get();
        // The tab shown at start is Home.
        Fragment home = shown(main);
        main.findViewById(R.id.llMy).performClick();
        // Switching tabs is not immediate, so the test waits for a different fragment rather than
        // reading it straight after the click.
        Backends.waitUntil(() -> shown(main) != home);
        Fragment my = shown(main);
        main.findViewById(R.id.llHome).performClick();
        Backends.waitUntil(() -> shown(main) == home);
        main.findViewById(R.id.llMy).performClick();
        Backends.waitUntil(() -> shown(main) != home);
        // The same instance, not merely the same class, shows the fragment was kept rather than
        // rebuilt.
        assertSame(my, shown(main));

        controller.recreate();
        MainActivity again = controller.get();
        // Recreation brings new fragment instances, so only the class can be compared.
        Backends.waitUntil(() -> shown(again) != null && shown(again).getClass() == my.getClass());
        controller.newIntent(new Intent().putExtra("notice", true));
        // "notice" selects the messages tab.
        Backends.waitUntil(() -> shown(again).getClass().getSimpleName().equals("MessageFragment"));
        // toPage 0 is Home.
        controller.newIntent(new Intent().putExtra("toPage", 0));
        Backends.waitUntil(() -> shown(again).getClass() == home.getClass());
    }

    /**
     * Clicks the button once it shows and returns the class of the started activity, taking that
     * intent off the queue.
     */
    private static String opened(int button) {
        Backends.waitUntil(() -> Screens.shown(button) != null);
        Screens.shown(button).performClick();
        Backends.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** J36: an approved merchant with no POS is asked to bind one. */
    @Test
    public void merchantWithoutPosIsSentToBindOne() {
        Backends.register("13700000042", "abc123");
        // Registered and approved with no POS bound, which is what asks for binding.
        Backend.shared().audit("13700000042", true, "");
        Screens.start(MainActivity.class);
        assertEquals(BindSnActivity.class.getName(), opened(R.id.tvBind));
    }

    /** J37: a frozen account is told so on Home and led to unfreeze it. */
    @Test
    public void frozenAccountIsLedToUnfreeze() {
        Backends.approvedMerchant("13700000052", "00000302A1000008");
        Backend.shared().freeze("13700000052", "交易异常");
        Screens.start(MainActivity.class);
        assertEquals(UnfreezeAccountActivity.class.getName(), opened(R.id.tvGoFreeze));
    }

    /** J40: the home page's notices pop up with room for their pictures; an HTML notice opens as a message. */
    @Test
    public void noticeOpensAsAMessage() {
        Backends.approvedMerchant("13700000062", "00000302A1000007");
        Backend.shared().postMessage(100, 100, "系统公告", "<p>新功能上线</p>");
        Screens.start(MainActivity.class);
        // A height above 0 means the notice was laid out with room for its picture.
        Backends.waitUntil(() -> Screens.shown(R.id.ivImg) != null && Screens.shown(R.id.ivImg).getHeight() > 0);
        assertEquals(MessageDetailActivity.class.getName(), opened(R.id.ivImg));
    }

    /** J38: the open-VIP popup (event 3) leads to the VIP tab. */
    @Test
    public void openVipPopupLeadsToTheVipTab() {
        Backends.approvedMerchant("13700000072", "00000302A1000006");
        ActivityController<MainActivity> controller = Screens.start(MainActivity.class);
        Backends.waitUntil(() -> controller.get().findViewById(R.id.llVip).isShown());
        // Event 3 is the open-VIP popup.
        EventBus.getDefault().post(new IndexedValueHolder(3));
        Backends.waitUntil(() -> Screens.shown(R.id.tvOpen) != null);
        Screens.shown(R.id.tvOpen).performClick();
        Backends.waitUntil(() -> shown(controller.get()) instanceof SvipFragment);
    }
}
