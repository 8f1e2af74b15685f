package com.galbevo.trade.ui.gathering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import app.testing.Backends;
import backend.Backend;
import com.galbevo.trade.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrcodeGatheringActivityTest {

    /** What the payer's wallet reads from the code on screen. */
    private static String scan(ImageView code) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** J45b: the amount becomes a QR code; once the payer pays it, polling ends on the result screen. */
    @Test
    public void paidQrCodeEndsOnTheResult() throws Exception {
        Backends.approvedMerchant("13600000045", "00000302A1000033");
        QrcodeGatheringActivity screen = Robolectric.buildActivity(QrcodeGatheringActivity.class).setup().get();
        screen.findViewById(R.id.tvCreateQrcode).performClick();
        assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.etAmount)).setText("88.8");
        screen.findViewById(R.id.tvCreateQrcode).performClick();
        ImageView code = screen.findViewById(R.id.ivQrcode);
        Backends.waitUntil(code::isShown);
        String url = scan(code);
        Backend.shared().payerPays(url.substring(url.lastIndexOf('/') + 1));
        Backends.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return screen.isFinishing();
        });
        GatheringResultActivity result = Robolectric.buildActivity(GatheringResultActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("收款成功", ((TextView) result.findViewById(R.id.tvResultStatus)).getText().toString());
        assertEquals("88.80元", ((TextView) result.findViewById(R.id.tvResultAmount)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.tvResultTime)).getText().toString().matches("支付时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
