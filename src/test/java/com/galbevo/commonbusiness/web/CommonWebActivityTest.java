package com.galbevo.commonbusiness.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.testing.Backends;
import com.galbevo.peltedor.R;
import java.net.URLEncoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    private static CommonWebActivity open() {
        // The page points at the test backend; the empty title still satisfies the screen's
        // extras.
        Intent intent = new Intent().putExtra("path", Backends.connect().baseUrl()).putExtra("title", "");
        return Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
    }

    private static String lastLoaded(WebFragment page) {
        // The fragment's webview wraps an Android WebView; the shadow of that inner view records
        // the loaded URLs.
        return shadowOf((android.webkit.WebView) page.webview.getView()).getLastLoadedUrl();
    }

    /**
     * A page asking for the location gets it only when the user allows it; a file input for
     * neither images nor videos is answered at once, with no file.
     */
    @Test
    public void pageRequestsAreAnswered() {
        WebFragment page = (WebFragment) open().getSupportFragmentManager().findFragmentById(R.id.flWebContent);
        java.util.List<Boolean> answers = new java.util.ArrayList<>();
        // MyWebChromeClient is an inner class of the webview, hence new on that instance; the
        // callback records only the allow flag.
        page.webview.new MyWebChromeClient().onGeolocationPermissionsShowPrompt("https://a.example", (origin, allow, retain) -> answers.add(allow));
        // No answer goes out before the user picks in the dialog.
        assertTrue(answers.isEmpty());
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // The answer is posted to the main looper after the click, so it is idle before checking.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList(false), answers);

        java.util.List<android.net.Uri[]> files = new java.util.ArrayList<>();
        page.webview.new MyWebChromeClient().onShowFileChooser(page.webview, files::add, new com.tencent.smtt.sdk.WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            // Neither an image nor a video type, so no picker should open.
            public String[] getAcceptTypes() { return new String[]{"application/pdf"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // Answered at once with null, not an empty array.
        assertEquals(java.util.Collections.singletonList(null), files);
    }

    /**
     * URL rules: the page's yy://return/ answer runs the bridge's handlers (getCommonParams answers
     * with the app's common parameters); every other URL, app:// and alipays:// included, only
     * fetches the bridge's queue, since the blank prefix matches them all: the page stays and
     * nothing else opens.
     */
    @Test
    public void urlRules() throws Exception {
        CommonWebActivity screen = open();
        WebFragment page = (WebFragment) screen.getSupportFragmentManager().findFragmentById(R.id.flWebContent);
        // Built directly so its callbacks can be driven synchronously, in any order.
        WebFragment.WebClient client = page.new WebClient(page.webview);

        // The queue travels URL-encoded in the path: one getCommonParams call with callback id
        // cb_1.
        String queue = URLEncoder.encode("[{\"handlerName\":\"getCommonParams\",\"callbackId\":\"cb_1\"}]", "UTF-8");
        assertTrue(client.shouldOverrideUrlLoading(page.webview, "yy://return/_fetchQueue/" + queue));
        String answer = lastLoaded(page);
        // The reply is loaded back into the page, its responseId equal to the call's callbackId.
        assertTrue(answer.contains("\"responseId\":\"cb_1\"") && answer.contains("partnerCode") && answer.contains("10080"));

        for (String url : new String[]{"app://finish", "app://goHomePage", "alipays://platformapi/startapp"}) {
            // Consumed, so the WebView does not load it, yet it only triggers the queue fetch.
            assertTrue(client.shouldOverrideUrlLoading(page.webview, url));
            assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", lastLoaded(page));
        }
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** A page that failed to load ends on the error layout, whose close button leaves the page. */
    @Test
    public void aFailedLoadShowsTheErrorLayout() {
        CommonWebActivity screen = open();
        WebFragment page = (WebFragment) screen.getSupportFragmentManager().findFragmentById(R.id.flWebContent);
        WebFragment.WebClient client = page.new WebClient(page.webview);
        // Started, failed, finished: the error layout is decided when the page finishes.
        client.onPageStarted(page.webview, page.url, null);
        client.onReceivedError(page.webview, -2, "", page.url);
        client.onPageFinished(page.webview, page.url);
        assertEquals(android.view.View.VISIBLE, page.llError.getVisibility());
        // A fresh start clears the error, so a clean finish hides the layout again.
        client.onPageStarted(page.webview, page.url, null);
        client.onPageFinished(page.webview, page.url);
        assertEquals(android.view.View.GONE, page.llError.getVisibility());
        // Failed once more so the close button is pressed on the error layout.
        client.onReceivedError(page.webview, -2, "", page.url);
        client.onPageFinished(page.webview, page.url);
        screen.findViewById(R.id.bt_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
