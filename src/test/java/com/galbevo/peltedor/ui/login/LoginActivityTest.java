package com.galbevo.peltedor.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import app.config.AppConfig;
import app.testing.Backends;
import app.testing.Screens;
import app.resource.CacheCleaner;
import app.util.PrefsUtil;
import com.galbevo.commonbusiness.entity.LoginResult;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * A fresh screen per call, so each case starts from empty fields.
     */
    private static LoginActivity submit(String phone, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        screen.findViewById(R.id.btnLogin).performClick();
        return screen;
    }

    /** J03: a registered merchant logs in; the session is saved and the main screen opens. */
    @Test
    public void logsInAndOpensTheMainScreen() {
        LoginResult registered = Backends.register("13800000003", "abc123");
        // Cleared so the asserts below can only see values this login saved.
        CacheCleaner.clearSession();

        // The spaces are trimmed away: the name is saved without them below.
        LoginActivity screen = submit(" 13800000003 ", "abc123");

        // Peek, so the wait does not consume the intent read next.
        Backends.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PrefsUtil.isLoggedIn());
        assertEquals(registered.getId(), PrefsUtil.getString("MERCHANT_ID"));
        assertEquals(registered.getCode(), PrefsUtil.getString("MERCHANT_CODE"));
        assertEquals("13800000003", PrefsUtil.getString("LOGIN_NAME"));
    }

    /** The first failing check wins; a wrong password passes them and is refused by the backend. */
    @Test
    public void refusesBadInputInOrderAndAWrongPassword() {
        Backends.register("13800000013", "abc123");
        CacheCleaner.clearSession();
        // Each case passes the checks before it: empty phone, 10 digits, 11 digits not starting
        // with 1, then a password of one space, which counts as empty.
        String[][] cases = {
                {"", "", "请输入手机号码"},
                {"1380000001", "", "手机号码输入错误"},
                {"23800000013", "", "手机号码输入错误"},
                {"13800000013", " ", "请输入密码"},
        };
        for (String[] c : cases) {
            submit(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Reset so the wait below ends only on the backend's answer, not the last local refusal.
        ShadowToast.reset();
        LoginActivity screen = submit("13800000013", "wrong1");
        Backends.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(false, PrefsUtil.isLoggedIn());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /** J10: in a debug build the welcome text opens the environment switch, which stores the chosen base URL. */
    @Test
    public void debugBuildSwitchesTheEnvironment() {
        Backends.connect();
        // isDebug is static; restored in finally so later tests see a release build even if this
        // one fails.
        AppConfig.isDebug = true;
        try {
            LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            assertTrue(screen.findViewById(R.id.tvVersionName).isShown());
            screen.findViewById(R.id.tvWelcome).performClick();
            Backends.waitUntil(() -> Screens.shown(R.id.llEnvList) != null);
            ViewGroup rows = (ViewGroup) Screens.shown(R.id.llEnvList);
            assertEquals(AppConfig.environments.size(), rows.getChildCount());
            // Relies on the rows following the map's order, with the "测试" entry second.
            rows.getChildAt(1).performClick();
            assertEquals(AppConfig.environments.get("测试"), PrefsUtil.getString("BASE_URL"));
        } finally {
            AppConfig.isDebug = false;
        }
    }
}
