package app.ui.merchantinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.testing.Backends;
import app.testing.Screens;
import app.util.PrefsUtil;
import android.widget.TextView;
import com.galbevo.commonbusiness.entity.LoginResult;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.ui.my.MerchantInfoActivity;
import com.galbevo.peltedor.ui.security.SecurityActivity;
import com.galbevo.peltedor.ui.login.LoginActivity;
import com.galbevo.peltedor.ui.main.MainActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @After
    public void endScreens() {
        Screens.endStarted();
    }

    /** J06: log out from the My tab ends the session and reaches the login screen. */
    @Test
    public void logOutEndsTheSessionAndOpensLogin() {
        // The backend is shared in the JVM, so each test registers a number no other test uses.
        Backends.register("13800000006", "abc123");
        ActivityController<MainActivity> main = Screens.start(MainActivity.class);
        main.get().findViewById(R.id.llMy).performClick();
        // The My tab's views exist only once the looper has run after the click.
        Backends.waitUntil(() -> main.get().findViewById(R.id.rlLogout) != null);
        main.get().findViewById(R.id.rlLogout).performClick();
        // The confirmation is a window of its own, so it is found through Screens, not through the
        // activity.
        Backends.waitUntil(() -> Screens.shown(R.id.ll_sure) != null);
        Screens.shown(R.id.ll_sure).performClick();

        assertFalse(PrefsUtil.isLoggedIn());
        // Logging out first routes back to the main screen. Handing that intent to the running
        // screen leads it on to login.
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), routed.getComponent().getClassName());
        main.newIntent(routed);
        // Peek leaves the intent queued for the next line to take.
        Backends.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** J17: the My tab shows the merchant's number and the SVIP offer, and its entries open their screens. */
    @Test
    public void showsTheMerchantAndOpensItsEntries() {
        LoginResult merchant = Backends.approvedMerchant("13500000017", "00000302A1000002");
        MainActivity main = Screens.start(MainActivity.class).get();
        main.findViewById(R.id.llMy).performClick();
        // The merchant number arrives with the merchant request, so the wait is for the text
        // itself, not just the row.
        Backends.waitUntil(() -> main.findViewById(R.id.tvMerNo) != null
                && ("商户号：" + merchant.getCode()).equals(((TextView) main.findViewById(R.id.tvMerNo)).getText().toString()));
        assertEquals("立即开通", ((TextView) main.findViewById(R.id.tvOpenSvip)).getText().toString());
        main.findViewById(R.id.rlSetting).performClick();
        // Settings starts from the activity at once. The self-info entry's start is looked for on
        // the application after the looper has run.
        assertEquals(SecurityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rlSelfInfo).performClick();
        Backends.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MerchantInfoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
