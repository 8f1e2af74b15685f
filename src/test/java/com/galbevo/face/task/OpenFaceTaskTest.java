package com.galbevo.face.task;

import static org.junit.Assert.assertFalse;

import app.base.BaseActivity;
import app.base.task.TaskListener;
import app.testing.Backends;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenFaceTaskTest {

    /** J31: the SDK finishing is not enough; when the server's verdict refuses, its message shows and the check does not pass. */
    @Test
    public void serverVerdictDecides() {
        Backends.register("13600000031", "abc123");
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // An array, because the anonymous listener can only change what an effectively final
        // variable holds.
        boolean[] passed = {false};
        OpenFaceTask task = new OpenFaceTask(screen, new TaskListener() {
            public void onSuccess() {
                passed[0] = true;
            }

            public void onFailure(boolean isCancel, Exception e) {
            }

            public void onCancel() {
            }
        });
        task.setUserInfo("张三", "110105194912310021"); // the check digit is wrong
        task.start();
        // The refusal comes from the server's verdict, so it is awaited.
        Backends.waitUntil(() -> "姓名与身份证号不一致".equals(ShadowToast.getTextOfLatestToast()));
        // onSuccess must not have run even though the check itself finished.
        assertFalse(passed[0]);
    }
}
