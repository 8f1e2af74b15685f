package com.galbevo.commonbusiness.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.hardware.Camera;
import android.widget.TextView;

import app.testing.Backends;
import com.galbevo.machine.ui.BindSnActivity;
import com.galbevo.peltedor.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /**
     * The duration scale is global and static; restoring it after each test keeps later tests at
     * normal speed even when this one fails.
     */
    @After
    public void restoreAnimations() {
        ValueAnimator.setDurationScale(1f);
    }

    /** The scanner reads a code from a camera frame and hands its text back to BindSnActivity's SN field. */
    @Test
    public void aScannedSnGoesBackToBindSn() throws Exception {
        Backends.register("13600000053", "abc123");
        // Granted up front so the scanner opens the camera without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // With the 90-degree mount, the 400 x 240 preview is asked for below as 240 x 400.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        BindSnActivity bind = Robolectric.buildActivity(BindSnActivity.class).setup().get();
        bind.findViewById(R.id.ivScan).performClick();
        Backends.waitUntil(() -> shadowOf(bind).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        // The view finder's scan line is an animation that never ends, whose frames would keep the
        // looper busy forever here; at duration scale 0 it ends on its first frame.
        ValueAnimator.setDurationScale(0f);
        // The scale must already be 0 here because the scan line starts animating during setup.
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, started.intent).setup().get();

        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // Must match the frame size passed below, since the scanner reads the frame with the
        // camera's preview size.
        parameters.setPreviewSize(400, 240);
        camera.setParameters(parameters);
        // Null until the view finder is laid out and the camera open; a frame delivered earlier
        // would not be decoded.
        Backends.waitUntil(() -> scanner.scannerView.getFramingRectInPreview(240, 400) != null);
        // Robolectric's camera sends no preview callbacks, so the frame is handed in directly.
        scanner.scannerView.onPreviewFrame(frame("00000302A1000030", 400, 240), camera);
        Backends.waitUntil(scanner::isFinishing);

        // Results between separately built activities are passed on by hand.
        shadowOf(bind).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("00000302A1000030", ((TextView) bind.findViewById(R.id.tvSn)).getText().toString());
    }

    /** A camera frame in NV21: the code drawn in the middle of the luminance plane. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The 120 x 120 code fits the 240-pixel height; centred, it starts at x = (400 - 120) / 2
        // = 140 and y = (240 - 120) / 2 = 60.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        // NV21 is a full-size Y plane then interleaved V/U at a quarter size each: 400 x 240 x 3 /
        // 2 = 144000 bytes, the first 96000 being Y.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the image is grey-scale; every Y byte is overwritten below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - (width - 120) / 2;
                int cy = y - (height - 120) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < 120 && cy < 120 && code.get(cx, cy);
                // Everything outside the code is white, giving the quiet zone a decoder needs
                // around it.
                nv21[y * width + x] = dark ? 0 : (byte) 255;
            }
        }
        return nv21;
    }
}
