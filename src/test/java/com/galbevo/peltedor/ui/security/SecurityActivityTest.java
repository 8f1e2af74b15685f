package com.galbevo.peltedor.ui.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.testing.Backends;
import app.testing.Screens;
import app.util.PrefsUtil;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {

    /** J09: clearing the cache after its confirmation wipes the prefs and routes to log in again. */
    @Test
    public void clearCacheWipesEverythingAndLogsOut() {
        Backends.register("13800000009", "abc123");
        PrefsUtil.putString("UPDATE_VERSION", "9");
        SecurityActivity screen = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        screen.findViewById(R.id.btn_account_out).performClick();
        Backends.waitUntil(() -> Screens.shown(R.id.ll_sure) != null);
        Screens.shown(R.id.ll_sure).performClick();

        assertFalse(PrefsUtil.isLoggedIn());
        assertEquals("", PrefsUtil.getString("UPDATE_VERSION"));
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals(1, routed.getIntExtra("type", 0));
    }
}
