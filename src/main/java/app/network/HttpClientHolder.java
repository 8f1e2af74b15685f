package app.network;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import app.base.BaseApplication;
import app.util.CacheDirUtil;
import app.util.DeviceInfoUtil;
import app.util.NetworkUtil;
import app.util.PrefsUtil;
import h.r.a.f_2;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import n.b0;
import n.d0;
import n.v_2;
import n.y;

/**
 * OKHttpClient，负责初始化一些拦截器，比如缓存、日志等等
 *
 */

public class HttpClientHolder {

    public static File cacheDir;
    public static n.c cache;
    public static y client;

    public static v_2 headerInterceptor = new v_2() {
        @Override
        public d0 intercept(v_2.a chain) throws IOException {
            b0 request = chain.request();
            b0.a requestBuilder = request.f();
            requestBuilder.a("authtoken", PrefsUtil.getToken());
            request = requestBuilder.a();

            if (!NetworkUtil.isNetworkConnected(BaseApplication.getAppInstance())) {
                requestBuilder = request.f();
                requestBuilder.a(n.d_2.n);
                requestBuilder.b("User-Agent", "hclm_interface_hclm_android v_" + DeviceInfoUtil.getVersionName());
                request = requestBuilder.a();
            } else {
                requestBuilder = request.f();
                requestBuilder.b("User-Agent", "hclm_interface_hclm_android v_" + DeviceInfoUtil.getVersionName());
                request = requestBuilder.a();
            }

            d0 originalResponse = chain.proceed(request);
            if (NetworkUtil.isNetworkConnected(BaseApplication.getAppInstance())) {
                int maxAge = 0;
                // 有网络时 设置缓存超时时间
                d0.a responseBuilder = originalResponse.p();
                responseBuilder.b("Cache-Control", "public, max-age=" + maxAge);
                responseBuilder.b("Pragma");
                responseBuilder.a();
            } else {
                // 无网络时，设置超时为4周
                int maxStale = 60 * 60 * 24 * 28;
                d0.a responseBuilder = originalResponse.p();
                responseBuilder.b("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
                responseBuilder.b("Pragma");
                responseBuilder.a();
            }
            return originalResponse;
        }
    };

    static {
        cacheDir = new File(CacheDirUtil.getAppCacheDir(), "responses");
        cache = new n.c(cacheDir, 10 * 1024 * 1024);

        client = new y.b()
                .a(false)
                .a(headerInterceptor)//拦截器1
                .b(new StethoInterceptor())//可视化调试工具
                .a(createLoggingInterceptor())//Log
                .a(1, TimeUnit.MINUTES)//超时配置
                .c(2, TimeUnit.MINUTES)
                .b(2, TimeUnit.MINUTES)
                .a(cache)//缓存配置
                .a();
    }

    /**
     * OKHttp日志拦截器
     */
    public static n.j0.a createLoggingInterceptor() {
        n.j0.a loggingInterceptor =
                new n.j0.a(new n.j0.a.b() {
                    @Override
                    public void log(String message) {
                        try {
                            f_2.c("=== OKHttp----- %s", URLDecoder.decode(message, "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            f_2.c("=== OKHttp----- %s", message);
                        }
                    }
                });
        loggingInterceptor.a(n.j0.a.a_2.NONE);
        return loggingInterceptor;
    }
}
