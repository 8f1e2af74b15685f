/*
 * Builds one shared OkHttpClient at class load with a 10 MiB response cache and three
 * interceptors, and RetrofitClient uses it for its calls. The header interceptor adds the saved
 * token and a User-Agent to each request. It forces cache use while offline. It also rewrites the
 * response Cache-Control: online responses get max-age 0, and offline ones may be up to 28 days
 * stale.
 */
package app.network;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import app.base.BaseApplication;
import app.util.CacheDirUtil;
import app.util.DeviceInfoUtil;
import app.util.NetworkUtil;
import app.util.PrefsUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * OKHttpClient，负责初始化一些拦截器，比如缓存、日志等等
 *
 */

public class HttpClientHolder {

    public static File cacheDir;
    public static okhttp3.Cache cache;
    public static OkHttpClient client;

    /**
     * Static initializers run in source order, so this field is set before the static block below
     * hands it to the builder. If the order were swapped, the builder would get null.
     */
    public static Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            // header() replaces any authtoken already on the request. With no saved token,
            // PrefsUtil returns an empty string, and that empty value is still sent.
            requestBuilder.header("authtoken", PrefsUtil.getToken());
            request = requestBuilder.build();

            if (!NetworkUtil.isNetworkConnected(BaseApplication.getAppInstance())) {
                requestBuilder = request.newBuilder();
                // FORCE_CACHE means only-if-cached: OkHttp returns a cached copy or answers 504
                // without touching the network.
                requestBuilder.cacheControl(okhttp3.CacheControl.FORCE_CACHE);
                requestBuilder.addHeader("User-Agent", "hclm_interface_hclm_android v_" + DeviceInfoUtil.getVersionName());
                request = requestBuilder.build();
            } else {
                requestBuilder = request.newBuilder();
                requestBuilder.addHeader("User-Agent", "hclm_interface_hclm_android v_" + DeviceInfoUtil.getVersionName());
                request = requestBuilder.build();
            }

            Response originalResponse = chain.proceed(request);
            // Connectivity is checked again after the response arrives, so this branch can differ
            // from the one taken for the request.
            if (NetworkUtil.isNetworkConnected(BaseApplication.getAppInstance())) {
                int maxAge = 0;
                // 有网络时 设置缓存超时时间
                Response.Builder responseBuilder = originalResponse.newBuilder();
                responseBuilder.header("Cache-Control", "public, max-age=" + maxAge);
                responseBuilder.removeHeader("Pragma");
                originalResponse = responseBuilder.build();
            } else {
                // 无网络时，设置超时为4周
                int maxStale = 60 * 60 * 24 * 28;
                // maxStale is 60 * 60 * 24 * 28 = 2,419,200 seconds.
                Response.Builder responseBuilder = originalResponse.newBuilder();
                responseBuilder.header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
                responseBuilder.removeHeader("Pragma");
                originalResponse = responseBuilder.build();
            }
            return originalResponse;
        }
    };

    static {
        cacheDir = new File(CacheDirUtil.getAppCacheDir(), "responses");
        // 10 * 1024 * 1024 = 10,485,760 bytes, stored in the responses folder under the app cache
        // dir.
        cache = new okhttp3.Cache(cacheDir, 10 * 1024 * 1024);

        // Application interceptors run in the order added, so the logger sees the headers set
        // above. The network interceptor sees only requests that really reach the network. With
        // retryOnConnectionFailure set to false, a failed connection is reported rather than
        // retried.
        client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .addInterceptor(headerInterceptor)//拦截器1
                .addNetworkInterceptor(new StethoInterceptor())//可视化调试工具
                .addInterceptor(createLoggingInterceptor())//Log
                .connectTimeout(1, TimeUnit.MINUTES)//超时配置
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .cache(cache)//缓存配置
                .build();
    }

    /**
     * OKHttp日志拦截器
     */
    public static okhttp3.logging.HttpLoggingInterceptor createLoggingInterceptor() {
        okhttp3.logging.HttpLoggingInterceptor loggingInterceptor =
                new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        // URL-decoding makes encoded parameters readable. A malformed percent
                        // sequence throws, and then the raw line is logged instead.
                        try {
                            Logger.d("=== OKHttp----- %s", URLDecoder.decode(message, "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.d("=== OKHttp----- %s", message);
                        }
                    }
                });
        // At Level.NONE the interceptor passes no lines to the logger above, so the level must be
        // raised to see traffic.
        loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }
}
