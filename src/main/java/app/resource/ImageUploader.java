/*
 * Builds multipart image uploads and sends them through ApiClient as RxJava observables. Each
 * upload method first makes the file part, by in-memory JPEG re-encoding in uploadImage or by the
 * Luban compressor in compressedParts. addCommonParams then appends shared form fields, and a
 * flatMap turns the part list into an image or avatar upload call. Nothing runs until the returned
 * observable is subscribed, and file reading and compression happen on the subscriber's chosen
 * scheduler.
 */
package app.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.UploadImgBackBean;

import app.base.BaseApplication;
import app.net.ApiClient;
import app.util.DeviceInfoUtil;
import app.util.NetworkUtil;
import app.util.PrefsUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * 图片上传帮助类
 */

public class ImageUploader {
    /**
     * Both are parsed once in the static block at the end of the class; jpegType labels compressed
     * output, and pngType labels files sent unchanged by uploadImage.
     */
    public static final MediaType jpegType;
    public static final MediaType pngType;

    /**
     * 获取Jpeg格式类型
     */
    public static MediaType getJpegType() {
        return jpegType;
    }

    public static MediaType getPngType() {
        return pngType;
    }

    /**
     * 上传图片，超过最大大小时先压缩
     * @param path path
     * @param maxBytes 最大大小
     */
    public static Observable<ResponseInfo<UploadImgBackBean>> uploadImage(final String path, final long maxBytes) {
        // Parts are built inside create, so the file is read only on subscription, and exceptions
        // rethrown below reach the subscriber through onError.
        return Observable.create(new ObservableOnSubscribe<List<MultipartBody.Part>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MultipartBody.Part>> e) throws Exception {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                File f = new File(path);
                com.orhanobut.logger.Logger.d("=== 压缩前大小 %s", f.length());
                try {
                    // A file at or above maxBytes is re-encoded to JPEG bytes in memory, and a
                    // smaller one is streamed as-is under pngType; with maxBytes 500000, a
                    // 499999-byte file is sent unchanged and a 500000-byte one is compressed.
                    if (f.length() >= maxBytes) {
                        // 超过最大大小要压缩
                        RequestBody rb = RequestBody.create(jpegType, compressImage(path, maxBytes));
                        builder.addFormDataPart("file", f.getName(), rb);
                    } else {
                        RequestBody rb = RequestBody.create(pngType, f);
                        builder.addFormDataPart("file", f.getName(), rb);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw ex;
                }
                // The shared fields are added after the file part, so the file is the first part
                // in the list.
                e.onNext(buildParts(builder));
                e.onComplete();
            }
        }).flatMap(new Function<List<MultipartBody.Part>, Observable<ResponseInfo<UploadImgBackBean>>>() {
            @Override
            public Observable<ResponseInfo<UploadImgBackBean>> apply(List<MultipartBody.Part> parts) throws Exception {
                return ApiClient.getApiService().uploadImage(parts);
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
        return compressedParts(path, maxBytes).flatMap(new Function<List<MultipartBody.Part>, Observable<ResponseInfo<UploadImgBackBean>>>() {
            @Override
            public Observable<ResponseInfo<UploadImgBackBean>> apply(List<MultipartBody.Part> base) throws Exception {
                return ApiClient.getApiService().uploadImage(base);
            }
        });
    }

    /**
     * 压缩后上传头像
     */
    public static Observable<ResponseInfo<UploadImgBackBean>> uploadAvatar(final String path, final long maxBytes) {
        return compressedParts(path, maxBytes).flatMap(new Function<List<MultipartBody.Part>, Observable<ResponseInfo<UploadImgBackBean>>>() {
            @Override
            public Observable<ResponseInfo<UploadImgBackBean>> apply(List<MultipartBody.Part> base) throws Exception {
                return ApiClient.getApiService().uploadAvatar(base);
            }
        });
    }

    /**
     * 压缩图片并构建上传的parts
     */
    public static Observable<List<MultipartBody.Part>> compressedParts(final String path, final long maxBytes) {
        // Every file here is handed to Luban, and the filter predicate decides whether it is
        // compressed.
        return Observable.create(new ObservableOnSubscribe<List<MultipartBody.Part>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MultipartBody.Part>> e) throws Exception {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                File f = new File(path);
                // The length is captured here because the filter receives only a path.
                final long length = f.length();
                try {
                    top.zibin.luban.Luban.Builder launch = top.zibin.luban.Luban.with(BaseApplication.getAppInstance());
                    // 图片过大或文件超过最大大小时才压缩
                    launch.filter(new top.zibin.luban.CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // The whole bitmap is decoded just to read its size. Compression is
                            // requested when either side exceeds 4096 pixels or the file is larger
                            // than maxBytes, so a 3000x5000 image qualifies at any file size.
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            int height = bitmap.getHeight();
                            int width = bitmap.getWidth();
                            return height > 4096 || width > 4096 || length > maxBytes;
                        }
                    });

                    launch.load(f);
                    // get() compresses synchronously on the subscribing thread and returns a list
                    // with one file per loaded source; the form part keeps the original file name.
                    File file = (File) launch.get().get(0);
                    com.orhanobut.logger.Logger.d("=== 压缩后大小 %s", file.length());

                    RequestBody cb = RequestBody.create(jpegType, file);
                    builder.addFormDataPart("file", f.getName(), cb);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    throw e1;
                }
                e.onNext(buildParts(builder));
                e.onComplete();
            }
        });
    }

    /**
     * 压缩图片
     */
    public static byte[] compressImage(String path, long maxBytes) {
        File imgFile = new File(path);
        long currentSize = imgFile.length();

        // JPEG quality starts at 100 and is scaled by 80% of maxBytes over the current size,
        // truncated to an int. For a 2000000-byte file and maxBytes 500000, ratio is 0.2 and
        // quality 20; a file more than 80 times maxBytes gets quality 0.
        int yourRatio = 100;
        if (currentSize >= maxBytes) {
            // 按比例压缩到最大大小以下
            double ratio = maxBytes * 0.8 / imgFile.length();
            yourRatio *= ratio;
            if (yourRatio > 100) {
                yourRatio = 100;
            }
        }

        Bitmap mBitmap = BitmapFactory.decodeFile(path);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, yourRatio, baos);

        return baos.toByteArray();
    }


    /**
     * 构建参数parts
     */
    public static List<MultipartBody.Part> buildParts(MultipartBody.Builder builder) {
        List<MultipartBody.Part> partList = addCommonParams(builder);
        return partList;
    }

    /**
     * 添加全局必要的参数
     */
    public static List<MultipartBody.Part> addCommonParams(MultipartBody.Builder builder) {
        // Adds fixed source and channel values plus client IP, device id, push token, version code
        // and merchant id, read when the upload is subscribed, then builds the body only to return
        // its parts in insertion order.
        builder.addFormDataPart("sysSource", "Android");
        builder.addFormDataPart("channel", "App");
        builder.addFormDataPart("clientIP", NetworkUtil.getClientIp());
        builder.addFormDataPart("deviceId", DeviceInfoUtil.getDeviceId());
        builder.addFormDataPart("deviceToken", PrefsUtil.getString("PUSH_TOKEN"));
        builder.addFormDataPart("appVersion", DeviceInfoUtil.getVersionCode() + "");
        builder.addFormDataPart("merchantId", PrefsUtil.getString("MERCHANT_ID"));
        return builder.build().parts();
    }

    static {
        jpegType = MediaType.parse( "image/jpeg");
        pngType = MediaType.parse( "image/png");
    }
}
