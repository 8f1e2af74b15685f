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
        // Called directly, as the vendor channel would on a push click.
        push.onMessage(new Intent().putExtra("body", "{\"title\":\"通知\"}"));
        Intent next = shadowOf(push).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"title\":\"通知\"}", next.getStringExtra("body"));
        assertTrue(push.isFinishing());
    }

    /** K1: a notification tapped while the app has a task reopens the main screen on its messages (notice). */
    @Test
    public void aNotificationTappedWhileRunningOpensTheMessages() {
        android.app.Application application = org.robolectric.RuntimeEnvironment.getApplication();
        // A task with MainActivity on top stands for an app that is already running.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(application, com.galbevo.peltedor.ui.main.MainActivity.class);
        shadowOf((android.app.ActivityManager) application.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        // This installs the click handler the next line reads back.
        app.push.PushInitializer.initPush(application);
        ((com.umeng.message.UmengNotificationClickHandler) com.umeng.message.PushAgent.getInstance(application).getNotificationClickHandler())
                .launchApp(application, null);
        // The app-level queue is read because the handler starts the activity from the
        // application.
        Intent next = shadowOf(application).getNextStartedActivity();
        assertEquals(com.galbevo.peltedor.ui.main.MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("notice", false));
    }
}
