package com.galbevo.peltedor.ui.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.merchant.MerchantManager;
import app.testing.Backends;
import app.util.PrefsUtil;
import backend.Backend;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.ui.login.LoginActivity;
import com.galbevo.peltedor.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneActivityTest {

    /**
     * J08: the account moves to the new phone, the session ends, and the route to the main screen
     * with type 1 reaches the login screen though no main screen is open.
     */
    @Test
    public void movesTheAccountToTheNewPhoneAndLogsIn() {
        Backend backend = Backends.connect();
        Backends.register("13800000008", "abc123");
        MerchantManager.getInstance().requestMerchantInfo(); // as the main screen does before the My tab leads here
        ModifyPhoneActivity screen = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        Backends.waitUntil(() -> ((TextView) screen.findViewById(R.id.tvPhoneNum)).getText().toString().equals("当前手机号: 13800000008"));
        ((EditText) screen.findViewById(R.id.etPhone)).setText("13800000018");
        ((EditText) screen.findViewById(R.id.etPwd)).setText("abc123");
        screen.findViewById(R.id.tvCode).performClick();
        Backends.waitUntil(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.etCode)).setText(backend.smsCode("13800000018"));
        screen.findViewById(R.id.tvDone).performClick();

        Backends.waitUntil(() -> "修改成功,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PrefsUtil.isLoggedIn());
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, routed.getIntExtra("type", 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, routed).setup().get();
        Backends.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, main.isFinishing());
    }

    /** The first failing check wins, before any request. */
    @Test
    public void refusesBadInputInOrder() {
        Backends.register("13800000028", "abc123");
        String[][] cases = {{"1380000002", "", "手机号填写有误"}, {"13800000038", " ", "登录密码未填写"}, {"13800000038", "abc123", "未填写验证码"}};
        for (String[] c : cases) {
            ModifyPhoneActivity screen = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.etPhone)).setText(c[0]);
            ((EditText) screen.findViewById(R.id.etPwd)).setText(c[1]);
            screen.findViewById(R.id.tvDone).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }
}
