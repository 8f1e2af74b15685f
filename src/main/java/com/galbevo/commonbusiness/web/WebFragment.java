package com.galbevo.commonbusiness.web;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.galbevo.commonbusiness.R;
import com.galbevo.commonbusiness.R;
import com.galbevo.commonbusiness.widget.MyWebView;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import app.base.BaseApplication;
import app.base.BaseLoadingFragment;
import app.popup.BottomSelectDialog;
import app.resource.CacheCleaner;
import app.share.ShareHelper;
import app.util.DeviceInfoUtil;
import app.util.FormatUtils;
import app.util.ImageSaver;
import app.util.NetworkUtil;
import app.util.PrefsUtil;
import app.util.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Registers itself as the web view's progress listener, so onProgressChanged2 drives
 * myProgressBar.
 */
public class WebFragment extends BaseLoadingFragment implements MyWebView.ProgressListener {

    @BindView(R.id.webview)
    public MyWebView webview;
    @BindView(R.id.llError)
    public LinearLayout llError;
    @BindView(R.id.myProgressBar)
    public ProgressBar myProgressBar;

    /**
     * Written only by WebClient: set in onReceivedError, reset in onPageStarted, read in
     * onPageFinished to choose the error layout's visibility.
     */
    public boolean loadError;

    /**
     * Page address read from the "path" argument in onCreate; stays null if the fragment was built
     * without arguments.
     */
    public String url;

    /**
     * The address travels in the arguments bundle rather than a field, so onCreate can read it
     * back when the system recreates the fragment.
     */
    public static WebFragment newInstance(String path) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("path");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initWebView runs, because it uses the webview field directly.
        View view = inflater.inflate(R.layout.business_fragment_web, container, false);
        ButterKnife.bind(this, view);
        initWebView();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Retry reloads the current page, so the next onPageFinished shows or hides llError again from
     * the fresh loadError value.
     */
    @OnClick({R.id.bt_retry, R.id.bt_close})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.bt_retry) {
            webview.reload();
        } else if (id == R.id.bt_close) {
            finishActivity();
        }
    }

    /**
     * 处理一般在网页上点击跳转应用内其他页面或者显示原生的特有业务UI
     */
    public final boolean handleAppScheme(String clickUrl) {
        // Returns true when the link was consumed here and false when the web view should handle
        // it itself; with no attached activity, nothing is handled.
        if (getActivity() == null){
            return false;
        }
        if (clickUrl.startsWith("app://")) {
            Uri uri = Uri.parse(clickUrl);
            String host = uri.getHost();
            String title;
            // Logging in clears the session, opens the "/app/main" route with type 1, then
            // finishes the current activity.
            if (host.equals("login")) {
                CacheCleaner.clearSession();
                ARouter.getInstance()
                        .build("/app/main")
                        .withInt("type", 1)
                        .navigation();
                getActivity().finish();
            } else if (host.equals("goHomePage")) {
                ARouter.getInstance()
                        .build("/app/main")
                        .navigation();
            } else if (host.equals("finish") || host.equals("back")) {
                finishActivity();
            } else if (host.equals("refreshPage")) {
                webview.reload();
            } else if (host.equals("goNewWebView")) {
                String[] split = clickUrl.split("&url=");
                title = uri.getQueryParameter("title");
                ARouter.getInstance()
                        .build("/business/commonWeb")
                        .withString("path", split[1])
                        .withString("title", title)
                        .navigation();
            } else if (host.equals("share")) {
                String shareType = uri.getQueryParameter("shareType");
                String sharePlatform = uri.getQueryParameter("sharePlatform");
                String shareTitle = uri.getQueryParameter("title");
                String content = uri.getQueryParameter("content");
                // Uses the same hand split on "href=", so the shared address keeps its own query
                // string; this local url shadows the url field, which stays unchanged.
                String[] split = clickUrl.split("href=");
                String url = split[1];
                // Only shareType "1" shares. sharePlatform "1" picks SHARE_MEDIA.WEIXIN and "2"
                // picks SHARE_MEDIA.WEIXIN_CIRCLE; any other value passes a null media to
                // ShareHelper.
                if ("1".equals(shareType)) {
                    ShareHelper shareHelper = new ShareHelper(getActivity());
                    SHARE_MEDIA media = null;
                    if ("1".equals(sharePlatform)) {
                        media = SHARE_MEDIA.WEIXIN;
                    } else if ("2".equals(sharePlatform)) {
                        media = SHARE_MEDIA.WEIXIN_CIRCLE;
                    }
                    // The shared image is always the app launcher drawable, whatever the page
                    // shows.
                    shareHelper.share(shareTitle, content, url, new UMImage(requireContext(), R.drawable.business_ic_launcher), media);
                }
            } else if (host.equals("call")) {
                String phone = uri.getQueryParameter("phone");
                FormatUtils.dialPhone(phone, requireActivity());
            }
            return true;
        }
        return false;
    }

    public final void initWebView() {
        webview.loadUrl(url);
        //注册监听
        webview.setProgressListener(this);
        // BridgeWebViewClient gets the same webview so it can route bridge messages back to it.
        webview.setWebViewClient(new WebClient(webview));

        registerCommonParamsHandler();
        initLongClickListener();
    }

    /**
     * 向网页提供公共参数
     */
    public final void registerCommonParamsHandler() {
        // A page calls "getCommonParams" and receives one JSON object string of device and app
        // fields; the data the page sends is ignored.
        webview.registerHandler("getCommonParams", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBack) {
                HashMap<String, Object> map = new HashMap<>();

                map.put("sysSource", "Android");
                map.put("channel", "App");
                map.put("partnerCode", "10080");
                map.put("clientIP", NetworkUtil.getClientIp());
                map.put("deviceId", DeviceInfoUtil.getDeviceId());
                map.put("deviceToken", PrefsUtil.getString("PUSH_TOKEN"));
                // appVersion is the version code from DeviceInfoUtil, and deviceModel joins the
                // model and OS release with "_", for example "ModelX_13".
                map.put("appVersion", DeviceInfoUtil.getVersionCode());
                map.put("deviceModel", Build.MODEL + "_" + Build.VERSION.RELEASE);

                Gson gson = new Gson();
                String params = gson.toJson(map);
                callBack.onCallBack(params);
            }
        });
    }

    /**
     * Inner rather than static, so its callbacks read and write the fragment's loadError, llError
     * and webview.
     */
    public class WebClient extends BridgeWebViewClient {
        public WebClient(BridgeWebView bridgeWebView) {
            super(bridgeWebView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            com.orhanobut.logger.Logger.d("", url);
            try {
                // Prefix checks run on the decoded address. URLDecoder also turns "+" into a
                // space, so "a+b%20c" becomes "a b c"; UTF-8 is a charset every Java platform must
                // support, so the catch is not expected to run.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (url.startsWith("yy://return/")) {
                webview.handlerReturnData(url);
                return true;
            } else if (url.startsWith("")) {
                webview.flushMessageQueue();
                return true;
            } else if (url.startsWith("alipays://")) {
                openExternalUrl(url);
                return true;
            }
            return handleAppScheme(url);
        }

        /**
         * Hands the address to whichever app handles ACTION_VIEW and then closes this screen; if
         * starting that activity throws, a toast is shown and the screen stays open.
         */
        public void openExternalUrl(String url) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                finishActivity();
            } catch (Exception e) {
                ToastUtils.showLongToast("");
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only marks the failure; the error layout appears later, in onPageFinished.
            loadError = true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // Reset at each start so an earlier failure does not leave the error layout on the
            // next page; a missing network only shows a toast, and the load still proceeds.
            loadError = false;
            if (!NetworkUtil.isNetworkAvailable(BaseApplication.getAppInstance())) {
                ToastUtils.showLongToast("");
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (loadError) {
                llError.setVisibility(View.VISIBLE);
            } else {
                llError.setVisibility(View.GONE);
            }
        }

        /**
         * Empty body without a call to super, so history updates run no code here.
         */
        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        }
    }

    /**
     * Builds a two-item menu; position 0 saves the image and any other position copies its
     * address.
     */
    public final void showImageMenu(final String url) {
        BottomSelectDialog dialog = new BottomSelectDialog(getContext());
        String[] items = new String[]{"", ""};
        dialog.setOnItemClickListener(new BottomSelectDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    //保存图片
                    new com.tbruyelle.rxpermissions2.RxPermissions(getActivity())
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                // On denial only a toast appears and the dialog stays open; on
                                // grant the loading view shows until loadImageFile's listener
                                // hides it.
                                if (granted) {
                                    showBlankLoading();
                                    dialog.hide();
                                    loadImageFile(url);
                                } else {
                                    ToastUtils.showLongToast("没有存储权限");
                                }
                            });
                } else {
                    //复制图片URL
                    ClipData clipData = ClipData.newPlainText("text", url);
                    // Puts the image address on the clipboard as plain text labelled "text".
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                    dialog.hide();
                }
            }
        });
        dialog.setItems(items);
        dialog.show();
    }

    /**
     * downloadOnly makes Glide fetch the raw image file without decoding it, and submit starts the
     * request without a view target. Both listener callbacks hide the loading view shown in
     * showImageMenu, and returning false leaves Glide's own result handling in place.
     */
    public final void loadImageFile(String url) {
        RequestBuilder<File> fileTypeRequest = Glide.with(this).downloadOnly();
        fileTypeRequest.load(url);
        fileTypeRequest.listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target,
                                                boolean isFirstResource) {
                        hideLoading();
                        Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model,
                                                   Target<File> target, DataSource dataSource, boolean
                                                           isFirstResource) {
                        hideLoading();
                        saveToAlbum(resource);
                        return false;
                    }
                });
        fileTypeRequest.submit();
    }

    /**
     * Saves the downloaded image file to the album.
     *
     * @param srcFile downloaded image file
     */
    public final void saveToAlbum(File srcFile) {
        // Copies the file Glide downloaded into the device gallery through ImageSaver.
        ImageSaver.companion.saveImageToGallery(srcFile, getContext());
    }

    /**
     * 注册WebView长按监听器，用于支持长按图片保存
     */
    public final void initLongClickListener() {
        // Returning false for anything other than an image lets the web view's default long-press
        // handling run; for an image, getExtra supplies its address to the menu.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WebView.HitTestResult hitTestResult = webview.getHitTestResult();
                //对长按事件进行过滤筛选, 防止误判
                if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    return false;
                }
                showImageMenu(hitTestResult.getExtra());
                return true;
            }
        });
    }

    public boolean canGoBack() {
        // webview is bound only in onCreateView, so before that there is no history and the answer
        // is false.
        if (null != webview) {
            return webview.canGoBack();
        }
        return false;
    }

    public void goBack() {
        webview.goBack();
    }

    @Override
    public void onProgressChanged2(int progress) {
        // Progress can arrive while the views are unbound; nothing is drawn then.
        if (null == myProgressBar || null == webview) {
            return;
        }
        // At 100 the bar hides, and the next page's first value shows it again; for example 40
        // shows 40, 100 hides it, then 10 makes it visible at 10.
        if (progress == 100) {
            myProgressBar.setVisibility(View.GONE);
        } else {
            if (View.GONE == myProgressBar.getVisibility()) {
                myProgressBar.setVisibility(View.VISIBLE);
            }
            myProgressBar.setProgress(progress);
        }
    }
}
