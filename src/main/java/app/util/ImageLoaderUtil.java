package app.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import app.base.BaseApplication;
import h.d.a.m.r.d.a0;

/**
 * 图片加载工具类
 */

public class ImageLoaderUtil {
    /**
     * 加载本地图片
     */
    public static void loadResourceImage(final int res, final ImageView imageView) {
        h.d.a.h_2 builder = h.d.a.b.d(BaseApplication.getAppInstance())
                .a(res)
                .a(h.d.a.m.p.j_2.d);
        builder.a(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundedImage(final String url, final ImageView imageView, final int cornerRadius) {
        Context context = BaseApplication.getAppInstance();
        h.d.a.q.h_2 options = new h.d.a.q.h_2().d().a(h.d.a.m.p.j_2.a_4)
                .b(new h.d.a.m.n_2[]{new h.d.a.m.r.d.i_2(), new a0(cornerRadius)});
        h.d.a.b.d(context.getApplicationContext()).a(url).a(options).a(imageView);
    }

    /**
     * 加载Uri图片
     */
    public static void loadUriImage(final Uri uri, final ImageView imageView) {
        h.d.a.h_2 builder = h.d.a.b.d(BaseApplication.getAppInstance())
                .a(uri)
                .a(h.d.a.m.p.j_2.d);
        builder.a(imageView);
    }

    /**
     * 加载图片
     */
    public static void loadImage(final String url, final ImageView imageView) {
        h.d.a.h_2 builder = h.d.a.b.d(BaseApplication.getAppInstance())
                .a(url)
                .a(h.d.a.m.p.j_2.d);
        builder.a(imageView);
    }

    /**
     * 加载带有默认图的网络图片
     */
    public static void loadImageWithPlaceholder(final String url, final ImageView imageView, final int placeholder) {
        h.d.a.h_2 builder = h.d.a.b.d(BaseApplication.getAppInstance())
                .a(url)
                .a(h.d.a.m.p.j_2.d)
                .c()
                .a(placeholder);
        builder.a(imageView);
    }

    public static void loadCornerImage(final String url, final ImageView imageView, final float cornerRadius) {

        h.d.a.b.d(BaseApplication.getAppInstance().getApplicationContext())
                .a(url)
                .a(new h.d.a.m.r.d.s_2(
                        cornerRadius,
                        cornerRadius,
                        0.0F,
                        0.0F))
                .a(h.d.a.m.p.j_2.d)
                .a(imageView);
    }

}
