/*
 * Shows a tip asking the user to complete real-name verification before scanning, with the manual
 * title inside it clickable to open a web page. A static-resource request fills statusBean
 * asynchronously, and the click handler reads that field only when tapped, so the page's path and
 * title come from whatever has loaded by then. Views are fetched through findViewCached, which
 * keeps each one after its first lookup.
 */
package com.galbevo.peltedor.ui.my;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;
import app.resource.StaticResourceCache;
import app.resource.StaticResourceLoader;
import app.util.DeviceInfoUtil;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbusiness.entity.StaticCommonBean;
import com.galbevo.peltedor.R;

import java.util.HashMap;

public final class AlipayWeixinEnterResultActivity extends BaseActivity {
    /**
     * Raw map from boxed layout ids to views, created on first use by findViewCached.
     */
    public HashMap viewCache;
    public StaticCommonBean statusBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492892);
        initNavigationBar(true);
        initStatusBar(2131099744, true);
        initRealNameTip();
    }

    public final void initRealNameTip() {
        StaticResourceLoader.requestResources(new StaticResourceLoader.ResourceCallback() {
            @Override
            public final void onLoaded(StaticResourceCache cache) {
                statusBean = cache.getProtocolKssWx();
            }
        });
        // The resource request above is issued before this check, so statusBean is still filled
        // even when the tip is skipped and the text view keeps its layout text.
        if (DeviceInfoUtil.isOppoDevice()) return;

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The span covers offsets 20 to 28, the eight characters after the two spaces, so any edit
        // to this text means moving those offsets too.
        ssb.append("使用微信扫码前需要完成实名认证！点击  微信实名认证手册 进入操作");
        // The manual title inside the tip opens the guide page
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Postcard postcard = ARouter.getInstance().build("/business/commonWeb");
                String value = "";
                // If resources have not loaded by the time of the tap, statusBean is null and the
                // page opens with an empty path and title.
                String path = statusBean != null ? statusBean.getResValue() : null;
                if (path == null) {
                    path = "";
                }
                postcard.withString("path", path);
                StaticCommonBean it = statusBean;
                String remark = it != null ? it.getRemark() : null;
                if (remark != null) {
                    value = remark;
                }
                postcard.withString("title", value);
                postcard.navigation();
            }
        }, 20, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvTip = (TextView) this.findViewCached(R.id.tvTip);
        tvTip.setText(ssb);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Looks up views once and keeps them by id
    public View findViewCached(int resId) {
        if (this.viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(resId);
        // A null result is stored too, but get returns null for it again, so a missing id is
        // looked up on every call.
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }

}
