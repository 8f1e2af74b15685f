package com.galbevo.peltedor.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.resource.CacheCleaner;
import app.testing.Backends;
import backend.Backend;
import com.galbevo.peltedor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {

    /**
     * A fresh screen per call, so one case's input never leaks into the next.
     */
    private static ForgetActivity fill(String phone, String code, String password, String again) {
        ForgetActivity screen = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) screen.findViewById(R.id.etCode)).setText(code);
        ((EditText) screen.findViewById(R.id.etNewPwd)).setText(password);
        ((EditText) screen.findViewById(R.id.etNewPwdTwo)).setText(again);
        return screen;
    }

    /** J05: a forgotten password is replaced with the SMS code; the new one logs in. */
    @Test
    public void resetsThePasswordWithTheSmsCode() {
        Backend backend = Backends.connect();
        Backends.register("13800000005", "abc123");
        // Cleared so the reset runs with no session, as for a forgotten password.
        CacheCleaner.clearSession();
        // The code is left empty until the backend has issued one.
        ForgetActivity screen = fill("13800000005", "", "new456", "new456");
        screen.findViewById(R.id.tvCode).performClick();
        Backends.waitUntil(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.etCode)).setText(backend.smsCode("13800000005"));
        screen.findViewById(R.id.tvConfirm).performClick();
        Backends.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // Backends.login gives 0 when the login is accepted.
        assertEquals(0, Backends.login("13800000005", "new456"));
    }

    /** The first failing check wins; untrimmed length counts; a wrong code is refused by the backend. */
    @Test
    public void refusesBadInputInOrderAndAWrongCode() {
        Backends.register("13800000015", "abc123");
        // Ordered as the checks run (phone, code, length, match); each case fixes the field the
        // one before it failed on, and "abc12" is one short of the 6 minimum.
        String[][] cases = {
                {"2380000001", "", "", "", "手机号填写有误"},
                {"13800000015", "", "", "", "请填写验证码"},
                {"13800000015", "123456", "abc12", "abc12", "密码长度应为6~20位"},
                {"13800000015", "123456", "new456", "new457", "两次输入密码不一致"},
        };
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], c[3]).findViewById(R.id.tvConfirm).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // Every local check passes, so only the backend can refuse the code.
        fill("13800000015", "000000", "new456", "new456").findViewById(R.id.tvConfirm).performClick();
        Backends.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The old password still logs in, so nothing changed.
        assertEquals(0, Backends.login("13800000015", "abc123"));
    }
}
