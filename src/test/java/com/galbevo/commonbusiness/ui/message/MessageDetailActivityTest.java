package com.galbevo.commonbusiness.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.testing.Backends;
import com.galbevo.peltedor.R;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    /** J15: the HTML message shows with its title; a long-pressed image's address can be copied. */
    @Test
    public void showsTheMessageAndCopiesAnImageAddress() {
        Backends.connect();
        Intent intent = new Intent().putExtra("MSG_TITLE", "系统公告").putExtra("MSG_DETAIL", "<p>新功能上线</p><img src=\"http://127.0.0.1/a.png\">");
        MessageDetailActivity screen = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        assertEquals("系统公告", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        WebView web = screen.findViewById(R.id.webView);
        // The HTML reaches the WebView unchanged through loadDataWithBaseURL.
        assertEquals(intent.getStringExtra("MSG_DETAIL"), shadowOf(web).getLastLoadDataWithBaseURL().data);

        // Robolectric's WebView has no engine to hit-test, so the result the long-press handler
        // reads is set by hand.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://127.0.0.1/a.png"));
        shadowOf(web).getOnLongClickListener().onLongClick(web); // WebView hands its own long press to the engine
        ArrayList<View> copy = new ArrayList<>();
        // The menu dialog appears after the press; findViewsWithText appends to the list, so it
        // stays empty until the option is found.
        Backends.waitUntil(() -> {
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(copy, "拷贝地址", View.FIND_VIEWS_WITH_TEXT);
            return !copy.isEmpty();
        });
        copy.get(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the address exactly as given in the hit-test result.
        assertEquals("http://127.0.0.1/a.png", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
