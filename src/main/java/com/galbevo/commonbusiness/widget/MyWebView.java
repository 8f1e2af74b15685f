/*
 * Extends BridgeWebView so it can host pages that upload a single picked image or video. It
 * applies its settings when constructed, passes load progress and scroll changes to optional
 * listeners, and handles file-chooser requests from the page. A chooser request stores the page's
 * callback in uploadMessage or uploadMessageArray. It then opens either PhotoSelectPopup for
 * images or the PictureSelector gallery for videos. The picked file becomes a FileProvider content
 * Uri that deliverResult hands back. Cancellation, unknown types and empty results go through
 * resetUploadCallbacks instead, which answers null. Both routes clear the stored callback so the
 * page can ask again.
 */
package com.galbevo.commonbusiness.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import app.base.BaseActivity;
import app.util.DeviceInfoUtil;
import app.popup2.GlideImageLoader;
import app.popup2.PhotoSelectPopup;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyWebView extends BridgeWebView implements PhotoSelectPopup.ActivityResultListener {
    /**
     * Receives every progress value from MyWebChromeClient; while it is null, progress is ignored.
     */
    public ProgressListener progressListener;
    /**
     * Cast to BaseActivity for image picking, to FragmentActivity for video picking and to
     * Activity for downloads and dialogs, so those paths need the view to be built with such an
     * activity.
     */
    public Context context;
    /**
     * Pending single-Uri callback from openFileChooser; it stays held until deliverResult or
     * resetUploadCallbacks answers it.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending Uri-array callback from onShowFileChooser; deliverResult checks it before
     * uploadMessage.
     */
    public ValueCallback<Uri[]> uploadMessageArray;
    public ScrollChangedCallback scrollChangedCallback;

    /**
     * Replaced by a new popup on every image selection, with this view registered as its result
     * listener.
     */
    public PhotoSelectPopup pickerHelper; //图片选择处理器

    /**
     * Every constructor runs initSettings after the super constructor, so settings and clients are
     * in place before any page loads.
     */
    public MyWebView(Context context) {
        super(context);
        initSettings(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings(context);
    }

    public ScrollChangedCallback getOnScrollChangedCallback() {
        return scrollChangedCallback;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Answering null tells the page the pick ended without a file; clearing the fields keeps a
     * callback from being answered twice. With nothing pending it does nothing.
     */
    public void resetUploadCallbacks() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }

        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = null;
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    public final void initSettings(Context context) {
        this.context = context;
        WebSettings webSettings = getSettings();
        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Every load goes to the network instead of reusing cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0 表示始终允许混合内容
            webSettings.setMixedContentMode(0);
        }

        // 添加客户端版本信息
        String ua = webSettings.getUserAgentString();
        // Appends to whatever user agent the settings hold now: a user agent "X" with version code
        // 12 becomes "X ?peltedor_android=v_12".
        webSettings.setUserAgentString(ua + " ?peltedor_android=v_" + DeviceInfoUtil.getVersionCode());

        // 添加下载链接
        setDownloadListener(new DownloadHandler());
        // This client supplies progress reporting, file choosing and the location prompt; setting
        // another chrome client later would drop all three.
        setWebChromeClient(new MyWebChromeClient());
    }

    public void setOnScrollChangedCallback(ScrollChangedCallback callback) {
        this.scrollChangedCallback = callback;
    }

    /**
     * Runs the base handling first, then gives the callback the new and old left and top offsets.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollChangedCallback) {
            scrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Called by PhotoSelectPopup. Any request code other than -1 passes resultCode and data to
     * handleActivityResultItems; -1 answers the pending callbacks with null.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != -1) {
            handleActivityResultItems(resultCode, data);
        } else {
            resetUploadCallbacks();
        }
    }

    /**
     * Inner class, so it reads and writes the outer view's callbacks, listener and context
     * directly.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // 不处理页面标题
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Each value goes to onProgressChanged2 unchanged.
            if (null != progressListener) {
                progressListener.onProgressChanged2(newProgress);
            }
        }

        /**
         * Always opens the photo popup, whatever acceptType says, so a video request on this path
         * still gets image selection.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            startImageSelection();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            uploadMessageArray = filePathCallback;
            String type = fileChooserParams.getAcceptTypes()[0];
            if (type.contains("image")) {
                startImageSelection();
            } else if (type.contains("video")) {
                pickVideo();
            } else {
                resetUploadCallbacks();
            }
            return true;
        }

        /**
         * Opens a video-only gallery limited to one pick, loading thumbnails through
         * GlideImageLoader. The chosen path becomes a content Uri under the authority packageName
         * + ".fileprovider", e.g. a.b.fileprovider for package a.b, and getUriForFile needs a
         * FileProvider registered under that name.
         */
        public final void pickVideo() {
            PictureSelectionModel selectionModel = PictureSelector.create((androidx.fragment.app.FragmentActivity) context).openGallery(com.luck.picture.lib.config.PictureMimeType.ofVideo());
            selectionModel.maxSelectNum(1);
            selectionModel.imageEngine(GlideImageLoader.Companion.getInstance());
            selectionModel.forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(List<LocalMedia> result) {
                    // Only the first item is read; maxSelectNum(1) allows no more.
                    String path = result.get(0).getPath();
                    File file = new File(path);
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    deliverResult(uri);
                }

                @Override
                public void onCancel() {
                    // A cancelled gallery answers the page with null so its chooser is released.
                    resetUploadCallbacks();
                }
            });
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            // The page gets the location only when the user allows it, for this request; the
            // library's default (the super call) would grant and keep it for every origin.
            new android.app.AlertDialog.Builder(context).setMessage(origin + "请求获取您的位置")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .show();
        }
    }

    /**
     * Needs context to be a BaseActivity. The result comes back later through onResult on this
     * view.
     */
    public final void startImageSelection() {
        pickerHelper = new PhotoSelectPopup((BaseActivity) context, false, false);
        pickerHelper.setResultListener(this);
        pickerHelper.showPopupWindow();
    }

    /**
     * Only resultCode 1004 with non-null data counts as a pick. The ImageItem list is read from
     * "extra_result_items", and an empty list or any other code resets the callbacks. For example,
     * 1004 with one item at path p delivers the content Uri for p.
     */
    public final void handleActivityResultItems(int resultCode, final Intent data) {
        if (resultCode == 1004 && data != null) {
            ArrayList<com.lzy.imagepicker.bean.ImageItem> items = (ArrayList<com.lzy.imagepicker.bean.ImageItem>) data.getSerializableExtra("extra_result_items");
            if (items.size() == 0) {
                resetUploadCallbacks();
                return;
            }
            String path = items.get(0).path;
            File file = new File(path);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            deliverResult(uri);
        } else {
            resetUploadCallbacks();
        }
    }

    /**
     * The array callback wins. If both are set, only it is answered and uploadMessage stays
     * pending; if neither is set, the uri is dropped.
     */
    public void deliverResult(Uri uri) {
        if (null != uploadMessageArray) {
            uploadMessageArray.onReceiveValue(new Uri[]{uri});
            uploadMessageArray = null;
        } else if (null != uploadMessage) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }

    /**
     * Nothing is downloaded inside the view: the details are logged under the tag "tag" and the
     * URL goes to whichever activity handles ACTION_VIEW.
     */
    public class DownloadHandler implements DownloadListener {
        public DownloadHandler() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            Log.i("tag", "url=" + url);
            Log.i("tag", "userAgent=" + userAgent);
            Log.i("tag", "contentDisposition=" + contentDisposition);
            Log.i("tag", "mimetype=" + mimetype);
            Log.i("tag", "contentLength=" + contentLength);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ((Activity) context).startActivity(intent);
        }
    }

    /**
     * Implemented by hosts that want the load progress from onProgressChanged.
     */
    public interface ProgressListener {
        void onProgressChanged2(int progress);
    }

    /**
     * Gets the new left and top scroll offsets followed by the previous ones.
     */
    public interface ScrollChangedCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
