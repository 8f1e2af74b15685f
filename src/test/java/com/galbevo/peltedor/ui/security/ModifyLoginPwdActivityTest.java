package com.galbevo.peltedor.ui.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;

import app.testing.Backends;
import app.util.PrefsUtil;
import com.galbevo.peltedor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyLoginPwdActivityTest {

    /** J07: the new password replaces the old one and the session ends. */
    @Test
    public void changedPasswordLogsOutAndIsTheOneThatLogsIn() {
        Backends.register("13800000007", "abc123");

        ModifyLoginPwdActivity screen = Robolectric.buildActivity(ModifyLoginPwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etOldPwd)).setText("abc123");
        ((EditText) screen.findViewById(R.id.etNewPwd)).setText("xyz789");
        ((EditText) screen.findViewById(R.id.etNewPwdTwo)).setText("xyz789");
        screen.findViewById(R.id.tvDone).performClick();

        // Waiting for any toast, then comparing, reports the wrong text instead of a timeout.
        Backends.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
        // A successful change also clears the local session.
        assertFalse(PrefsUtil.isLoggedIn());
        assertEquals(0, Backends.login("13800000007", "xyz789"));
        // The old password must stop working, not just the new one start.
        assertNotEquals(0, Backends.login("13800000007", "abc123"));
    }
}
