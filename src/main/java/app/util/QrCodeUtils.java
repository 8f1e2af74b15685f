/*
 * Renders text as a square black-and-white QR code Bitmap with ZXing, 500 px wide by default.
 */
package app.util;

import android.graphics.Bitmap;

import java.util.Hashtable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public class QrCodeUtils {


    public static Bitmap createQrCode(String url) {
        return createQrCodeWithSize(url, 500);
    }

    public static Bitmap createQrCodeWithSize(String url, int width) {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H keeps the code readable with about 30% of it damaged, at the cost of more
        // modules; margin 1 keeps a one-module quiet zone.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);

        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, width, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            // Callers get null when ZXing cannot encode the text, for example when it is too long
            // for level H.
            return null;
        }

        // Row-major layout with index y * width + x; at 500 px this is 250,000 ints, about 1 MB,
        // before the bitmap copies them.
        int[] pixels = new int[width * width];
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
        return bitmap;
    }

}
