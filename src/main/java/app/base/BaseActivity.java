/*
 * Gives screens a shared base: onCreate reports app start to the push agent, locks portrait
 * orientation and colours the navigation bar through ImmersionBar. One loading dialog is built
 * lazily on first use and shared by showLoading, showLoadingText and hideLoading. A map from
 * request code to ActivityResultListener lets onActivityResult hand each result to the listener
 * registered for that code. The font scale is held at 1.0 through getResources and
 * onConfigurationChanged. onDestroy dismisses the dialog and clears the listeners before calling
 * super.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.galbevo.commonbase.R;
import com.umeng.message.PushAgent;

import app.util.FormatUtils;
import app.util.ToastUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public class BaseActivity extends com.trello.rxlifecycle3.components.support.RxAppCompatActivity implements BaseView {
    /**
     * Null until showLoading or showLoadingText first calls initLoadingDialog; isLoadingShowing
     * and hideLoading treat null as not showing.
     */
    public Dialog loadingDialog;
    public TextView loadingText;
    /**
     * Created on first registration; a later registration with the same request code replaces the
     * earlier listener.
     */
    public Map<Integer, ActivityResultListener> resultListeners;
    /**
     * Points at the activity itself, the same object getContext returns.
     */
    public Context mContext = this;

    /**
     * Does nothing if the layout has no navigation_bar; when it does, ll_back and tv_title must
     * also exist, or checkExpressionValueIsNotNull throws.
     */
    public final void initNavigationBar(boolean showBack, String title) {
      Intrinsics.checkParameterIsNotNull(title, "title");
      if (this.findViewById(R.id.navigation_bar) != null) {
         //初始化返回按钮实现
         LinearLayout backLayout = (LinearLayout)this.findViewById(R.id.ll_back);
         
         Intrinsics.checkExpressionValueIsNotNull(backLayout, "llBack");
         // A hidden back button is INVISIBLE, so it still takes its space and the title stays
         // centred.
         backLayout.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
         backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                BaseActivity.this.finish();
            }
         });
         TextView titleView = (TextView)this.findViewById(R.id.tv_title);
                  
         Intrinsics.checkExpressionValueIsNotNull(titleView, "tvTitle");
         titleView.setText(title);
      }

   }

    /**
     * Unlike showLoadingText, this does not check isDestroyed before showing.
     */
    public void showLoading() {
      if (this.loadingDialog == null) {
         this.initLoadingDialog();
      }

      // The plain loading dialog hides any text left from an earlier showLoadingText.
      this.loadingText.setVisibility(View.GONE);
      this.loadingDialog.show();
   }

    public void showLoadingText(String txt) {
        Intrinsics.checkParameterIsNotNull(txt, "txt");
        if (this.loadingDialog == null) {
        this.initLoadingDialog();
        }

        // initLoadingDialog sets this from the inflated layout, so it is null only if that layout
        // lacks tv_loading_dialog_text.
        if (this.loadingText != null) {
            this.loadingText.setText(txt);
            this.loadingText.setVisibility(View.VISIBLE);
        }

        // Skips showing once the activity is destroyed, because the dialog's window would belong
        // to a dead activity.
        if (!isDestroyed()) {
            if (this.loadingDialog != null) {
                this.loadingDialog.show();
            }
        }

    }

    public void showToast(String txt) {
        Intrinsics.checkParameterIsNotNull(txt, "txt");
        ToastUtils.showLongToast(txt);
    }

    //防止更改字体大小
    @Override
    public Resources getResources() {
        // When fontScale is anything but 1.0, the configuration is replaced with a default one, so
        // text ignores the system size: a user setting of 1.3 is reset to 1.0 on the next call.
        Resources res = super.getResources();
        Intrinsics.checkExpressionValueIsNotNull(res, "res");
        if (res.getConfiguration().fontScale != 1.0F) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }

        return res;
    }

    //实现了activity跳转型界面向上一级界面传递的数据在nextactivity自动销毁的时候返回到上级activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Map<Integer, ActivityResultListener> listeners = this.resultListeners;
        if (listeners != null) {
            // Results for codes with no listener are ignored. The listener is not removed after it
            // runs, so it fires again for any later result with the same code until onDestroy
            // clears the map.
            ActivityResultListener listener = listeners.get(requestCode);
            if (listener == null) {
                return;
            }

            listener.onResult(requestCode, resultCode, data);
        }

    }

    @Override
    public <T> com.trello.rxlifecycle3.LifecycleTransformer<T> bindUntilDestroy() {
        // Streams composed with this transformer end when the activity reaches its DESTROY event.
        com.trello.rxlifecycle3.LifecycleTransformer<T> transformer = this.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY);
        Intrinsics.checkExpressionValueIsNotNull(transformer, "bindUntilEvent(ActivityEvent.DESTROY)");
        return transformer;
    }

    //防止更改字体大小
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkParameterIsNotNull(newConfig, "newConfig");
        if (newConfig.fontScale != 1.0F) {
            // Called only for its side effect of resetting the font scale; super runs after, with
            // the new configuration as passed in.
            this.getResources();
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Like initNavigationBar, but changes only the title and leaves the back button as it is.
     */
    public final void setNavigationTitle(String title) {
        if (this.findViewById(R.id.navigation_bar) != null) {
            TextView titleView = (TextView)this.findViewById(R.id.tv_title);

            Intrinsics.checkExpressionValueIsNotNull(titleView, "tvTitle");
            titleView.setText(title);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context, not the activity.
        PushAgent.getInstance(this.getApplicationContext()).onAppStart();
        lockPortrait();
        ImmersionBar.with(this).navigationBarColor(R.color.common_bg).init();
    }

    @Override
    public void onDestroy() {
        // Releases the ImmersionBar state bound to this activity.
        ImmersionBar.with(this).destroy();
        if (this.loadingDialog != null) {
            // Dismissing before super.onDestroy keeps a dialog from still being shown for a
            // destroyed activity.
            this.loadingDialog.dismiss();
        }
        if (this.resultListeners != null) {
            this.resultListeners.clear();
        }

        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void lockPortrait() {
        //竖屏化
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public final void initLoadingDialog() {
        // Inflated with no parent, so setContentView below supplies the MATCH_PARENT layout
        // parameters.
        View view = LayoutInflater.from(this).inflate(R.layout.common_dialog_loading, null);
        this.loadingText = (TextView) view.findViewById(R.id.tv_loading_dialog_text);
        this.loadingDialog = new Dialog(this, R.style.dialog);
        // Back can dismiss the dialog, but a touch outside cannot; the content fills the window.
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
   }

   public final boolean isLoadingShowing() {
      return this.loadingDialog != null && this.loadingDialog.isShowing();
   }



    /** The title defaults to "". */
    public final void initNavigationBar(boolean showBack) {
        initNavigationBar(showBack, "");
    }

    @Override
    public void hideLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            // cancel runs any cancel listener before dismissing; none is set here.
            this.loadingDialog.cancel();
        }
    }

    /**
     * In night mode darkFont is forced to false, so status bar icons stay light whatever the
     * caller asks.
     */
    public final void initStatusBar(int statusColor, boolean darkFont) {
        if (FormatUtils.isNightModeEnabled()) {
            darkFont = false;
        }

        ImmersionBar bar = ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(statusColor);
        if (darkFont) {
            bar.statusBarDarkFont(true, 0.2F).init();
        } else {
            bar.init();
        }

    }

    //状态栏是否透明
    public final void initTransparentStatusBar(boolean darkFont) {
        if (FormatUtils.isNightModeEnabled()) {
            // Night mode again overrides darkFont; 0.2F is the alpha argument ImmersionBar takes
            // together with the dark-font flag.
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false, 0.2F).init();
        } else {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(darkFont, 0.2F).init();
        }

    }

    public final void setRefreshMode(RefreshMode model, boolean enable, com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
        // PulltoRefresh and LoadMore end only their own gesture, as a success or not;
        // NoPullToRefresh leaves the layout alone and only hides loading.
        switch(model) {
        case PulltoRefresh:
            // enable is the success flag: for example LoadMore with false calls
            // finishLoadMore(false) and ends the load as failed.
            refreshLayout.finishRefresh(enable);
            break;
        case LoadMore:
            refreshLayout.finishLoadMore(enable);
            break;
        case NoPullToRefresh:
            this.hideLoading();
        }

    }

    /**
     * Registers a listener without starting anything, for requests started by other code.
     */
    public void addResultListener(int requestCode, ActivityResultListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        if (this.resultListeners == null) {
            this.resultListeners = new LinkedHashMap<>();
        }

        this.resultListeners.put(requestCode, listener);
    }

    public void startActivityWithResult(Intent intent, int requestCode, ActivityResultListener listener) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        if (this.resultListeners == null) {
            this.resultListeners = new LinkedHashMap<>();
        }

        // The listener is stored before startActivityForResult, so it is already in the map when
        // the result arrives.
        this.resultListeners.put(requestCode, listener);
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
