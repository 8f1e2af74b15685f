package com.galbevo.peltedor.ui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galbevo.peltedor.ui.start.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnmengPushActivityTest {

    /** K1: a push click from the vendor channel opens the splash with the push's body and closes itself. */
    @Test
    public void aPushClickOpensTheSplash() {
        UnmengPushActivity push = Robolectric.buildActivity(UnmengPushActivity.class).setup().get();
        push.onMessage(new Intent().putExtra("body", "{\"title\":\"通知\"}"));
        Intent next = shadowOf(push).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"title\":\"通知\"}", next.getStringExtra("body"));
        assertTrue(push.isFinishing());
    }
}
