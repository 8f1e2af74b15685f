package app.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.UploadImgBackBean;

import app.base.BaseApplication;
import app.net.ApiClient;
import app.util.DeviceInfoUtil;
import app.util.IpUtil;
import app.util.PrefsUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import n.c0;
import n.w;
import n.x;

/**
 * 图片上传帮助类
 */

public class ImageUploader {
    public static final w jpegType;
    public static final w pngType;

    /**
     * 获取Jpeg格式类型
     */
    public static w getJpegType() {
        return jpegType;
    }

    public static w getPngType() {
        return pngType;
    }

    /**
     * 上传图片，超过最大大小时先压缩
     * @param path path
     * @param maxBytes 最大大小
     */
    public static Observable<ResponseInfo<UploadImgBackBean>> uploadImage(final String path, final long maxBytes) {
        // Builds the multipart body on subscription, then uploads it.
        return Observable.create(new ObservableOnSubscribe<List<x.b>>() {
            @Override
            public void subscribe(ObservableEmitter<List<x.b>> e) throws Exception {
                x.a builder = new x.a().a(x.f);

                File f = new File(path);
                h.r.a.f_2.c("=== 压缩前大小 %s", f.length());
                try {
                    // Files at or above maxBytes are recompressed as JPEG bytes.
                    if (f.length() >= maxBytes) {
                        // 超过最大大小要压缩
                        c0 rb = c0.create(pngType, compressImage(path, maxBytes));
                        builder.a("file", f.getName(), rb);
                    } else {
                        c0 rb = c0.create(pngType, f);
                        builder.a("file", f.getName(), rb);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                e.onNext(buildParts(builder));
                e.onComplete();
            }
        }).flatMap(new Function<List<x.b>, Observable<ResponseInfo<UploadImgBackBean>>>() {
            @Override
            public Observable<ResponseInfo<UploadImgBackBean>> apply(List<x.b> parts) throws Exception {
                return ApiClient.getApiService().uploadImages(parts);
            }
        });
    }


    /**
     * 压缩后上传图片
     *
     * @param path     path
     * @param maxBytes 最大大小
     */
    public static Observable<ResponseInfo<UploadImgBackBean>> uploadCompressed(final String path, final long maxBytes) {
        return Observable.create(new ObservableOnSubscribe<List<x.b>>() {
            @Override
            public void subscribe(ObservableEmitter<List<x.b>> e) throws Exception {
                x.a builder = new x.a().a(x.f);

                File f = new File(path);
                final long length = f.length();
                try {
                    t.a.a.f_2.a launch = t.a.a.f_2.c(BaseApplication.getAppInstance());
                    // 图片过大或文件超过最大大小时才压缩
                    launch.a(new t.a.a.b() {
                        @Override
                        public boolean a(String path) {
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            int height = bitmap.getHeight();
                            int width = bitmap.getWidth();
                            return height > 4096 || width > 4096 || length > maxBytes;
                        }
                    });

                    launch.a(f);
                    // The first output file is taken, so exactly one input file is expected.
                    File file = (File) launch.b().get(0);
                    h.r.a.f_2.c("=== 压缩后大小 %s", file.length());

                    c0 cb = c0.create(jpegType, file);
                    builder.a("file", f.getName(), cb);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.onNext(buildParts(builder));
                e.onComplete();
            }
        }).flatMap(new Function<List<x.b>, Observable<ResponseInfo<UploadImgBackBean>>>() {
            @Override
            public Observable<ResponseInfo<UploadImgBackBean>> apply(List<x.b> base) throws Exception {
                return ApiClient.getApiService().uploadCompressedImages(base);
            }
        });
    }

    /**
     * 压缩图片
     */
    public static byte[] compressImage(String path, long maxBytes) {
        File imgFile = new File(path);
        long currentSize = imgFile.length();

        int yourRatio = 100;
        if (currentSize >= maxBytes) {
            // 按比例压缩到最大大小以下
            double ratio = maxBytes * 0.8 / imgFile.length();
            // Compound assignment truncates to int; very small ratios can reach quality 0.
            yourRatio *= ratio;
            if (yourRatio > 100) {
                yourRatio = 100;
            }
        }

        // decodeFile returns null for an unreadable image, making compress throw.
        Bitmap mBitmap = BitmapFactory.decodeFile(path);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, yourRatio, baos);

        return baos.toByteArray();
    }


    /**
     * 构建参数parts
     */
    public static List<x.b> buildParts(x.a builder) {
        List<x.b> partList = addCommonParams(builder);
        return partList;
    }

    /**
     * 添加全局必要的参数
     */
    public static List<x.b> addCommonParams(x.a builder) {
        builder.a("sysSource", "Android");
        builder.a("channel", "App");
        builder.a("clientIP", IpUtil.getClientIp());
        builder.a("deviceId", DeviceInfoUtil.getDeviceId());
        builder.a("deviceToken", PrefsUtil.getString2("PUSH_TOKEN"));
        builder.a("appVersion", DeviceInfoUtil.getVersionCode() + "");
        builder.a("merchantId", PrefsUtil.getString2("MERCHANT_ID"));
        return builder.a().a();
    }

    static {
        jpegType = w.b( "image/jpeg");
        pngType = w.b( "image/png");
    }
}
