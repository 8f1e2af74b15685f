/*
 * Settings screen whose click handler branches on view ids to open the settlement-card route, the
 * password and phone screens, two web pages, or a confirmation popup for clearing the cache.
 * onCreate builds that popup and requests static resources that fill serviceWebBean and
 * helpWebBean asynchronously; until they arrive, the two web-page rows do nothing. Confirming the
 * popup resets the resource holder, clears the caches and routes to the main screen with type 1.
 */
package com.galbevo.peltedor.ui.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import app.base.BaseActivity;
import app.popup.MsgTipPopup;
import app.resource.CacheCleaner;
import app.resource.StaticResourceCache;
import app.resource.StaticResourceLoader;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbusiness.entity.StaticCommonBean;
import com.galbevo.peltedor.R;

public final class SecurityActivity extends BaseActivity {
    /**
     * Both beans stay null until the resource callback runs; serviceWebBean takes the user privacy
     * protocol and helpWebBean the user protocol.
     */
    public StaticCommonBean serviceWebBean;
    public StaticCommonBean helpWebBean;
    /**
     * Created in setupCleanCachePopup during onCreate; onClick shows it without a null check, so
     * it must be built before any click arrives.
     */
    public MsgTipPopup cleanCachePopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492909);
        initStatusBar(2131099744, true);
        initNavigationBar(true, "设置");
        setupCleanCachePopup();
    }

    public final void setupCleanCachePopup() {
        this.cleanCachePopup = new MsgTipPopup(this);
        TipMsgBean bean = new TipMsgBean();
        bean.setTipContent("是否清理缓存，清理缓存之后将重新登录");
        bean.setTipTitle("清理缓存");
        cleanCachePopup.setTipMsg(bean);
        cleanCachePopup.setContentGravity(Gravity.CENTER);
        cleanCachePopup.setSureCancelListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Ids other than ll_cancel and ll_sure fall to default and are ignored, leaving
                // the popup open.
                switch (v.getId()) {
                    case R.id.ll_cancel:
                        cleanCachePopup.dismiss();
                        break;
                    case R.id.ll_sure:
                        // Clearing runs before the popup is dismissed and before the main route
                        // opens, matching the popup text that a new login follows.
                        clearSession();
                        cleanCachePopup.dismiss();
                        Postcard postcard = ARouter.getInstance().build("/app/main");
                        postcard.withInt("type", 1);
                        postcard.navigation();
                        break;
                    default:
                }
            }
        });
        StaticResourceLoader.requestResources(new StaticResourceLoader.ResourceCallback() {
            @Override
            public final void onLoaded(StaticResourceCache cache) {
                SecurityActivity.this.serviceWebBean = cache.getProtocolKssUserPrivacy();
                SecurityActivity.this.helpWebBean = cache.getProtocolKssUser();
            }
        });
    }

    public final void clearSession() {
        StaticResourceCache.holderCompanion.reset();
        CacheCleaner.clearAll();
    }

    /**
     * Takes the clicked view and branches on its id; ids not listed are ignored.
     */
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_account_out: {
                // Asks for confirmation before clearing the cache
                razerdp.basepopup.BasePopupWindow popup = this.cleanCachePopup;
                popup.showPopupWindow();
                break;
            }
            case R.id.lltAccountPay:
                ARouter.getInstance().build("/auth/settlementCard").navigation();
                break;
            case R.id.llt_login_account_pwd:
                this.startActivity(new Intent(this, ModifyLoginPwdActivity.class));
                break;
            case R.id.llt_modify_bind_phone:
                this.startActivity(new Intent(this, ModifyPhoneActivity.class));
                break;
            case R.id.llt_service_item: {
                StaticCommonBean it = this.serviceWebBean;
                // A null bean means resources have not loaded yet, and the tap silently does
                // nothing.
                if (it != null) {
                    Postcard postcard = ARouter.getInstance().build("/business/commonWeb");
                    postcard.withString("path", it.getResValue());
                    postcard.withString("title", it.getRemark());
                    postcard.navigation();
                }
                break;
            }
            case R.id.llt_help_item: {
                StaticCommonBean it = this.helpWebBean;
                // Same null guard as the service row, for the help page.
                if (it != null) {
                    Postcard postcard = ARouter.getInstance().build("/business/commonWeb");
                    postcard.withString("path", it.getResValue());
                    postcard.withString("title", it.getRemark());
                    postcard.navigation();
                }
                break;
            }
            default:
        }
    }

}
