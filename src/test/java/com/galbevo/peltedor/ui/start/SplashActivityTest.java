package com.galbevo.peltedor.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import app.testing.Backends;
import app.util.PrefsUtil;
import backend.Backend;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.ui.login.LoginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backends.connect();
        backend.setLatestVersion(1, 0, "");
    }

    private SplashActivity launch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        return controller.get();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void agreeingToThePrivacyPolicyIsStoredAndLeadsToLogin() {
        SplashActivity splash = launch();
        assertTrue(splash.privacyTipPopup.isShowing());

        splash.privacyTipPopup.findViewById(R.id.ll_sure).performClick();

        assertTrue(PrefsUtil.getBoolean("PRIVACY_AGREE", false));
        Backends.waitUntil(() -> splash.isFinishing());
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // the next start asks no more
        assertEquals(null, launch().privacyTipPopup);
    }

    @Test
    public void disagreeingClosesTheApp() {
        SplashActivity splash = launch();
        splash.privacyTipPopup.findViewById(R.id.ll_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(PrefsUtil.getBoolean("PRIVACY_AGREE", false));
    }

    @Test
    public void anOptionalUpdateIsOfferedOncePerInterval() {
        PrefsUtil.putBoolean("PRIVACY_AGREE", true);
        backend.setLatestVersion(7, 1, "新版本");
        SplashActivity first = launch();
        Backends.waitUntil(() -> first.updatePopup.isShowing());
        first.updatePopup.findViewById(R.id.tvCancel).performClick();
        Backends.waitUntil(() -> first.isFinishing());

        SplashActivity second = launch();
        Backends.waitUntil(() -> second.isFinishing());
        assertFalse(second.updatePopup.isShowing());
    }

    @Test
    public void aForcedUpdateHasNoWayPast() {
        PrefsUtil.putBoolean("PRIVACY_AGREE", true);
        backend.setLatestVersion(8, 2, "必须更新");
        SplashActivity splash = launch();
        Backends.waitUntil(() -> splash.updatePopup.isShowing());

        assertFalse(splash.updatePopup.findViewById(R.id.tvCancel).isShown());
        splash.updatePopup.getContentView().getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(splash.updatePopup.isShowing());
        assertFalse(splash.isFinishing());
    }

    /** An agreement link in the privacy popup opens the common web page under the agreement's title. */
    @Test
    public void anAgreementLinkOpensItsPageWithItsTitle() {
        SplashActivity splash = launch();
        Backends.waitUntil(() -> splash.serviceAgreement != null);
        android.text.Spanned text = (android.text.Spanned) splash.privacyTipPopup.getContentView().getText();
        text.getSpans(72, 84, android.text.style.ClickableSpan.class)[0].onClick(splash.privacyTipPopup.getContentView());
        Intent page = nextStarted();
        assertEquals(splash.serviceAgreement.getResValue(), page.getStringExtra("path"));
        com.galbevo.commonbusiness.web.CommonWebActivity web =
                Robolectric.buildActivity(com.galbevo.commonbusiness.web.CommonWebActivity.class, page).setup().get();
        assertEquals(splash.serviceAgreement.getRemark(),
                ((android.widget.TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }
}
