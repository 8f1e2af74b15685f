package com.galbevo.peltedor.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.testing.Backends;
import backend.Backend;
import com.galbevo.commonbusiness.web.CommonWebActivity;
import com.galbevo.peltedor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlipayWeixinEnterResultActivityTest {

    /** J19: the enrolment tip links to the WeChat real-name manual page. */
    @Test
    public void tipLinksToTheManual() {
        Backends.connect();
        AlipayWeixinEnterResultActivity screen = Robolectric.buildActivity(AlipayWeixinEnterResultActivity.class).setup().get();
        TextView tip = screen.findViewById(R.id.tvTip);
        // The tip becomes Spanned only once its link text is set. Before that it holds plain text
        // with no spans.
        Backends.waitUntil(() -> tip.getText() instanceof Spanned);
        // The spans are read once. The first one is the manual link.
        ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.getText().length(), ClickableSpan.class);
        assertTrue(tip.getText().toString().contains("微信实名认证手册"));
        // The click is repeated until an activity starts, since the link may not work on the first
        // try.
        Backends.waitUntil(() -> {
            links[0].onClick(tip);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        // The exact page is checked, not just the protocol prefix.
        assertEquals(Backend.shared().baseUrl() + "protocol/wx.html", page.getStringExtra("path"));
    }
}
