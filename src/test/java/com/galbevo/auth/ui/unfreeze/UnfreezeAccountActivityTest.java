package com.galbevo.auth.ui.unfreeze;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import app.merchant.MerchantManager;
import app.testing.Backends;
import app.testing.Screens;
import backend.Backend;
import com.galbevo.auth.R;
import com.galbevo.face.ui.FaceVerifyActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnfreezeAccountActivityTest {

    /** J32: a frozen merchant reads the other ways with the freeze reason, then unfreezes by a face check and goes home. */
    @Test
    public void frozenAccountIsUnfrozenByFace() {
        // The code is kept to tell this merchant's refreshed info from any value already in the
        // shared LiveData.
        String code = Backends.identifiedMerchant("13600000032", "00000302A1000020").getCode();
        // Freezing before the info request makes the fetched info carry the account exception and
        // its reason.
        Backend.shared().freeze("13600000032", "交易异常");
        MerchantManager.getInstance().requestMerchantInfo(); // as the main screen has done before its anomaly tip leads here
        Backends.waitUntil(() -> MerchantManager.getInstance().merchantInfoLiveData.getValue() != null
                && code.equals(MerchantManager.getInstance().merchantInfoLiveData.getValue().getCode()));
        // Built only after the info arrives, since the SN line is filled from the LiveData.
        UnfreezeAccountActivity screen = Robolectric.buildActivity(UnfreezeAccountActivity.class).setup().get();
        assertEquals("设备SN号：00000302A1000020", ((TextView) screen.findViewById(R.id.tvSn)).getText().toString());

        screen.findViewById(R.id.tvWatchRelation).performClick();
        // The freeze reason is fetched after the screen opens, hence the wait below.
        OtherUnfreezeAccountActivity other = Robolectric.buildActivity(OtherUnfreezeAccountActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Backends.waitUntil(() -> ((TextView) other.findViewById(R.id.tvContent)).getText().toString().equals("交易异常"));

        screen.findViewById(R.id.tvVerify).performClick();
        Backends.waitUntil(() -> Screens.shown(R.id.tvKnow) != null);
        Screens.shown(R.id.tvKnow).performClick();
        // The home screen is started through the application context, so its intent is read from
        // the application's shadow.
        assertEquals(com.galbevo.peltedor.ui.main.MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The exception flag clears only once the merchant info has been fetched again.
        Backends.waitUntil(() -> !MerchantManager.getInstance().merchantInfoLiveData.getValue().getAccountException());
    }

    /** FaceVerifyActivity: on opening it fetches the signed parameters and runs the SDK's check. */
    @Test
    public void faceVerifyScreenRunsTheCheck() {
        Backends.identifiedMerchant("13600000033", "00000302A1000025");
        Robolectric.buildActivity(FaceVerifyActivity.class).setup();
        Backends.waitUntil(() -> "刷脸成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
