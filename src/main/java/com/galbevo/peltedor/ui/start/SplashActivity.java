/*
 * Launch screen that decides where the app goes next. On creation it shows a consent popup for the
 * service and privacy terms unless a stored flag or a device check skips it. Only after consent,
 * or the skip, does it ask the server for update info. Each response or error of that request ends
 * either in the update popup or in navigateHome, which opens the main or login screen and finishes
 * this activity. In parallel it loads four protocol documents whose fields back the clickable
 * links in the consent text.
 */
package com.galbevo.peltedor.ui.start;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StaticCommonBean;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.entity.UpdateInfo;

import app.base.BaseActivity;
import app.base.BaseApplication;
import app.net.kss.KssNetWork;
import app.network.BaseObserver;
import app.network.RequestBodyFactory;
import app.popup.MsgTipPopup;
import app.popup3.UpdatePopup;
import app.push.PushInitializer;
import app.resource.RequestUtilsKt;
import app.resource.StaticResourceLoader;
import app.util.DateUtils;
import app.util.DeviceInfoUtil;
import app.util.PrefsUtil;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class SplashActivity extends BaseActivity {

    /**
     * Subscription of the update request, kept from onSubscribe so onDestroy can cancel it and no
     * navigation runs after the activity is gone.
     */
    public io.reactivex.disposables.Disposable disposable;

    public MsgTipPopup privacyTipPopup;

    /**
     * Created in initSplash before either branch, because showUpdateDialog reads it without a null
     * check.
     */
    public UpdatePopup updatePopup;

    /**
     * Filled asynchronously by the resource callback in initSplash. Each stays null until that
     * callback runs, which is why the link handlers in showPrivacyPopup check for null and then do
     * nothing.
     */
    public StaticCommonBean serviceAgreement;
    public StaticCommonBean launchBean;
    public StaticCommonBean userProtocol;
    public StaticCommonBean privacyAgreement;


    public final void initSplash() {
        updatePopup = new UpdatePopup(this);
        // The consent popup appears only when the flag is unset and the device check is false.
        // Otherwise the update check starts at once, and the push setup in the consent handler is
        // never reached on this path.
        if (!PrefsUtil.getBoolean("PRIVACY_AGREE", false) && !DeviceInfoUtil.isOppoDevice()) {
            showPrivacyPopup();
        } else {
            checkUpdate();
        }

        // Runs whichever branch was taken above, so the popup can be on screen before this
        // callback fills the fields.
        StaticResourceLoader.requestResources(cache -> {
            this.serviceAgreement = cache.getProtocolKqMer();
            this.launchBean = cache.getProtocolKqMerPrivacy();
            this.userProtocol = cache.getProtocolKssUser();
            this.privacyAgreement = cache.getProtocolKssUserPrivacy();
        });
    }

    public final void checkUpdate() {
        // Sends an empty request body. The 5-second timeout turns a slow server into onError,
        // which falls back to navigateHome instead of leaving the splash showing.
        io.reactivex.Observable timed = KssNetWork.getKssApi().getUpdateInfo(RequestBodyFactory.createEmptyRequestBody()).timeout(5L, TimeUnit.SECONDS);
        RequestUtilsKt.request(timed, this, new BaseObserver<ResponseInfo<UpdateInfo>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                SplashActivity.this.disposable = d;
            }

            @Override
            public void onNext(ResponseInfo<UpdateInfo> t) {
                if (t.isSuccessResult()) {
                    UpdateInfo bean = t.getData();
                    // Value 1 opens the popup subject to the throttle below, 2 always opens it,
                    // and any other value goes straight on.
                    switch (bean.isUpdate()) {
                        default:
                            SplashActivity.this.navigateHome();
                            break;
                        case 1:
                            // optional update: prompt again for the same version only after the stored time has passed
                            int version = bean.getVersion();
                            int cacheVersion = PrefsUtil.getInt("UPDATE_VERSION", 0);
                            long date = new Date().getTime();
                            if (version == cacheVersion) {
                                long cacheDate = PrefsUtil.getLong("UPDATE_TIME", 0L);
                                // The same version was already offered. If more than one hour has
                                // passed since the stored time, the stamp is renewed and the popup
                                // shows again; otherwise the user is routed on without it.
                                if (DateUtils.hoursBetween(date, cacheDate) > 1) {
                                    PrefsUtil.putInt("UPDATE_VERSION", version);
                                    PrefsUtil.putLong("UPDATE_TIME", date);
                                    SplashActivity.this.showUpdateDialog(bean);
                                } else {
                                    SplashActivity.this.navigateHome();
                                }
                            } else {
                                // New version, or none stored yet (default 0). Version and time
                                // are recorded before showing, so the throttle applies from the
                                // next launch.
                                PrefsUtil.putInt("UPDATE_VERSION", version);
                                PrefsUtil.putLong("UPDATE_TIME", date);
                                SplashActivity.this.showUpdateDialog(bean);
                            }
                            break;
                        case 2:
                            // forced update
                            SplashActivity.this.showUpdateDialog(t.getData());
                            break;
                    }
                } else {
                    // An unsuccessful result is treated like no update and continues to the next
                    // screen.
                    SplashActivity.this.navigateHome();
                }
            }

            @Override
            public void onError(Throwable e) {
                SplashActivity.this.navigateHome();
            }
        });
    }

    /**
     * Builds the consent popup from a fixed title and message, three clickable ranges in the
     * message, and two buttons whose handler decides whether the app continues.
     */
    public final void showPrivacyPopup() {
        privacyTipPopup = new MsgTipPopup(this);
        TipMsgBean bean = new TipMsgBean();
        bean.setTipTitle("\u670d\u52a1\u534f\u8bae\u548c\u9690\u79c1\u653f\u7b56");
        bean.setBackPressEnable(false);
        String str = "\u4eb2\u7231\u7684\u7528\u6237\uff0c\u6b22\u8fce\u60a8\u9009\u62e9\u5e76\u4f7f\u7528\u4e91\u6613\u4ed8APP\uff01\n\u6211\u4eec\u975e\u5e38\u91cd\u89c6\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u548c\u9690\u79c1\u4fdd\u62a4\uff0c\u4e3a\u4e86\u66f4\u597d\u5730\u4fdd\u969c\u60a8\u7684\u4e2a\u4eba\u6743\u76ca\uff0c\u5728\u60a8\u4f7f\u7528\u6211\u4eec\u7684\u4ea7\u54c1\u524d\uff0c\u8bf7\u52a1\u5fc5\u4ed4\u7ec6\u9605\u8bfb\u300a\u5feb\u94b1\u5546\u6237\u652f\u4ed8\u670d\u52a1\u534f\u8bae\u300b\u3001\u300a\u4e91\u6613\u4ed8\u7528\u6237\u534f\u8bae\u300b\u3001\u300a\u4e91\u6613\u4ed8\u7528\u6237\u9690\u79c1\u534f\u8bae\u300b\u7684\u5168\u90e8\u5185\u5bb9\u3002\n\u60a8\u70b9\u51fb\u540c\u610f\u540e\uff0c\u6211\u4eec\u5c06\u4e25\u683c\u6309\u7167\u653f\u7b56\u5185\u5bb9\u4f7f\u7528\u548c\u4fdd\u62a4\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\uff0c\u5982\u60a8\u4e0d\u540c\u610f\u653f\u7b56\u5185\u5bb9\uff0c\u60a8\u53ef\u4ee5\u70b9\u51fb\u9000\u51fa\uff0c\u6211\u4eec\u5c06\u505c\u6b62\u4e3a\u60a8\u63d0\u4f9b\u4e91\u6613\u4ed8\u670d\u52a1\u3002";
        // The offsets passed to setSpan below are character positions in this exact message. Any
        // change to its text must update all three ranges to match.
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Each link opens the shared web route, passing the document's resource value as
                // path and its remark as title. A tap before the resources arrive does nothing.
                StaticCommonBean bean = SplashActivity.this.serviceAgreement;
                if (bean != null) {
                    com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/business/commonWeb");
                    postcard.withString("path", bean.getResValue());
                    postcard.withString("title", bean.getRemark());
                    postcard.navigation();
                }
            }

        }, 72, 84, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Same route as the first link, fed from the user protocol document.
                StaticCommonBean bean = SplashActivity.this.userProtocol;
                if (bean != null) {
                    com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/business/commonWeb");
                    postcard.withString("path", bean.getResValue());
                    postcard.withString("title", bean.getRemark());
                    postcard.navigation();
                }
            }

        }, 85, 94, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Same route again, fed from the user privacy document.
                StaticCommonBean bean = SplashActivity.this.privacyAgreement;
                if (bean != null) {
                    com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/business/commonWeb");
                    postcard.withString("path", bean.getResValue());
                    postcard.withString("title", bean.getRemark());
                    postcard.navigation();
                }
            }

        }, 95, 106, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bean.setTipSure("\u540c\u610f");
        bean.setTipCancel("\u4e0d\u540c\u610f");
        privacyTipPopup.setTipMsg(bean);
        privacyTipPopup.getContentView().setText(builder);
        // Without LinkMovementMethod, taps on the ClickableSpan ranges would not reach their
        // onClick handlers.
        privacyTipPopup.getContentView().setMovementMethod(LinkMovementMethod.getInstance());
        privacyTipPopup.setSureCancelListener(v -> {
            switch (v.getId()) {
                case R.id.ll_sure:
                    // Persisting the flag makes initSplash skip this popup on later launches. Push
                    // is initialised only after agreement, then the normal update path continues.
                    PrefsUtil.putBoolean("PRIVACY_AGREE", true);
                    privacyTipPopup.dismiss();
                    PushInitializer.initPush(BaseApplication.Companion.getInstance());
                    SplashActivity.this.checkUpdate();
                    break;
                case R.id.ll_cancel:
                    // Declining closes the splash without routing anywhere.
                    SplashActivity.this.finish();
                    privacyTipPopup.dismiss();
                    break;
                default:
                    break;
            }
        });
        privacyTipPopup.showPopupWindow();
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW, then finishes the splash so the user does
     * not return to it.
     */
    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        finish();
    }

    public final void gotoLogin() {
        // The splash finishes in onArrival, so it closes only after the router reaches the login
        // screen.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/login").navigation(this, new com.alibaba.android.arouter.facade.callback.NavCallback() {
            @Override
            public void onArrival(com.alibaba.android.arouter.facade.Postcard postcard) {
                SplashActivity.this.finish();
            }
        });
    }

    public final void gotoMain() {
        // Same pattern as gotoLogin, targeting the main screen.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/main").navigation(this, new com.alibaba.android.arouter.facade.callback.NavCallback() {
            @Override
            public void onArrival(com.alibaba.android.arouter.facade.Postcard postcard) {
                SplashActivity.this.finish();
            }
        });
    }

    /**
     * Single exit for every outcome without an update prompt. The logged-in state chooses between
     * the main and login screens.
     */
    public final void navigateHome() {
        if (PrefsUtil.isLoggedIn()) {
            gotoMain();
        } else {
            gotoLogin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initTransparentStatusBar(true);
        initSplash();
    }

    @Override
    public void onDestroy() {
        // Disposing cancels a pending update request, so its callbacks do not navigate or show
        // popups for a destroyed activity.
        io.reactivex.disposables.Disposable currentDisposable = this.disposable;
        if (currentDisposable != null) {
            currentDisposable.dispose();
        }

        super.onDestroy();
    }

    /**
     * Reuses the one popup created in initSplash, rebinding it to this response and replacing the
     * click listener on each call.
     */
    public final void showUpdateDialog(final UpdateInfo info) {
        UpdatePopup popup = this.updatePopup;
        popup.bindUpdateInfo(info);
        popup = this.updatePopup;

        popup.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null view gives a null id, so neither branch below runs.
                Integer viewId;
                if (v != null) {
                    viewId = v.getId();
                } else {
                    viewId = null;
                }

                // Cancel dismisses the popup and continues to navigateHome. Update opens the
                // download URL from this response and finishes the splash.
                if (viewId != null && viewId.intValue() == R.id.tvCancel) {
                    UpdatePopup currentPopup = SplashActivity.this.updatePopup;
                    currentPopup.dismiss();
                    SplashActivity.this.navigateHome();
                } else if (viewId != null && viewId.intValue() == R.id.tvUpdate) {
                    SplashActivity.this.openUrl(info.getDownloadUrl());
                }

            }
        });
        popup = this.updatePopup;

        // Showing comes last, so the popup appears with the new info and listener already in
        // place.
        popup.showPopupWindow();
    }
}
