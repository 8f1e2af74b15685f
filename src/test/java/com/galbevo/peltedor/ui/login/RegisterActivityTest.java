package com.galbevo.peltedor.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.testing.Backends;
import backend.Backend;
import com.galbevo.commonbusiness.web.CommonWebActivity;
import com.galbevo.peltedor.R;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @After
    public void resetClock() {
        // The countdown test swaps in a TestScheduler for the computation scheduler. Resetting
        // restores the real one, so later tests in the same JVM don't wait on a clock that never
        // moves.
        RxJavaPlugins.reset();
    }

    /**
     * Each call builds a freshly set-up screen, so nothing typed or checked in an earlier case
     * carries over.
     */
    private static RegisterActivity fill(String phone, String code, String password, boolean agree) {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) screen.findViewById(R.id.etCode)).setText(code);
        ((EditText) screen.findViewById(R.id.etPwd)).setText(password);
        ((CheckBox) screen.findViewById(R.id.cvAgree)).setChecked(agree);
        return screen;
    }

    private static void waitForToast(String text) {
        // The toast follows an asynchronous backend reply. Reading it at once could return an
        // older toast.
        Backends.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J04: the SMS code is sent, the merchant registers and can then log in. */
    @Test
    public void registersWithTheSmsCode() {
        Backend backend = Backends.connect();
        RegisterActivity screen = fill("13800000004", "", "abc123", true);
        screen.findViewById(R.id.tvCode).performClick();
        waitForToast("短信发送成功");
        // Once the code is sent the countdown starts, and the button stays unclickable until it
        // ends.
        assertFalse(screen.findViewById(R.id.tvCode).isClickable());

        ((EditText) screen.findViewById(R.id.etCode)).setText(backend.smsCode("13800000004"));
        screen.findViewById(R.id.tvRegister).performClick();
        waitForToast("注册成功");
        assertTrue(screen.isFinishing());
        // Backends.login returns 0 on success; the password-change test relies on the same
        // convention.
        assertEquals(0, Backends.login("13800000004", "abc123"));
    }

    /** The first failing check wins, the agreement last; a wrong code is refused by the backend. */
    @Test
    public void refusesBadInputInOrderAndAWrongCode() {
        Backends.connect();
        // Rows are phone, code, password and expected toast. Each row fixes the field the previous
        // row failed on, so only the next check can fire. The phone has 10 digits, one short of
        // 11. " abc12 " is 7 characters but only 5 once trimmed, so it counts as too short. The 21
        // letters are one over the 20 limit.
        String[][] cases = {
                {"1380000000", "", "", "手机号填写有误"},
                {"13800000014", "", "", "请填写验证码"},
                {"13800000014", "123456", " abc12 ", "密码长度应为6~20位"},
                {"13800000014", "123456", "abcdefghijklmnopqrstu", "密码长度应为6~20位"},
                {"13800000014", "123456", "abc123", "需阅读并同意协议"},
        };
        for (String[] c : cases) {
            // Agreement is unchecked in every row, so its toast can only show in the last row,
            // where everything else passes.
            fill(c[0], c[1], c[2], false).findViewById(R.id.tvRegister).performClick();
            // Read at once, with no wait: these checks are made on the screen without a backend
            // call.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No code was sent for this number, so "000000" reaches the backend and is refused there.
        fill("13800000014", "000000", "abc123", true).findViewById(R.id.tvRegister).performClick();
        waitForToast("验证码错误");
    }

    /** The send button stays disabled through the 60 s countdown and is enabled again after it. */
    @Test
    public void countdownEnablesTheButtonAgain() {
        Backends.connect();
        TestScheduler clock = new TestScheduler();
        // This must be installed before the click, so the countdown's timer runs on the test clock
        // and moves only when advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RegisterActivity screen = fill("13800000024", "", "", false);
        TextView send = screen.findViewById(R.id.tvCode);
        send.performClick();
        waitForToast("短信发送成功");

        // At 31 s the label reads 30. The next 30 s brings the clock to 61 s, past the 60 s
        // countdown.
        clock.advanceTimeBy(31, TimeUnit.SECONDS);
        // The ticks are delivered on the main thread, so the looper is drained before the label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新发送(30)", send.getText().toString());
        assertFalse(send.isClickable());
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isClickable());
    }

    /** The four agreement links open the common web page of the agreement each names, once the resources have loaded. */
    @Test
    public void agreementLinksOpenTheWebPage() {
        Backends.connect();
        RegisterActivity screen = fill("", "", "", false);
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (int link : new int[]{R.id.tvUserAgreement, R.id.tvPrivacyPolicy, R.id.tvServerTerms, R.id.tvChildPolicy}) {
            // Links do nothing until the resources have loaded, so the click is repeated until an
            // activity starts.
            Backends.waitUntil(() -> {
                screen.findViewById(link).performClick();
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            });
            // Taking the intent removes it, so the next link's peek sees only what that link
            // starts.
            android.content.Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("path").startsWith(Backend.shared().baseUrl() + "protocol/"));
            assertEquals(((android.widget.TextView) screen.findViewById(link)).getText().toString(), page.getStringExtra("title"));
            titles.add(page.getStringExtra("title"));
        }
        // Four distinct titles show that each link opens its own agreement, not one shared page.
        assertEquals(4, titles.size());
    }
}
