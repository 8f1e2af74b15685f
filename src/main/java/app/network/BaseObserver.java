/*
 * Base RxJava observer for network calls. It checks connectivity on subscribe, turns errors into
 * toasts, and hides the bound view's loading indicator when the stream fails or completes.
 * Subclasses supply onNext. Overriding onError or onComplete without calling super skips that
 * cleanup.
 */
package app.network;

import app.base.BaseApplication;
import app.base.BaseView;
import app.util.NetworkUtil;
import app.util.ToastUtils;

import io.reactivex.Observer;

import java.lang.ref.WeakReference;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {

    /**
     * Held weakly so a pending request does not keep the view alive. It stays null with the
     * no-argument constructor, and then no loading indicator is ever hidden.
     */
    public WeakReference<BaseView> callbackRef;

    public BaseObserver(BaseView callback) {
        callbackRef = new WeakReference<>(callback);
    }

    public BaseObserver() {
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        if (!NetworkUtil.isNetworkConnected(BaseApplication.getAppInstance())) {
            ToastUtils.showLongToast("当前网络不可用，请检查网络情况");
            // Disposing cancels the upstream request, so onError and onComplete may never arrive;
            // that is why loading is hidden right here.
            d.dispose();
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().hideLoading();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            switch (httpException.code()) {
                case 400:
                    ToastUtils.showToast("网络连接超时");
                    break;
                case 404:
                    ToastUtils.showToast("请求路径有误");
                    break;
                // HttpClientHolder forces offline requests to the cache, and OkHttp answers a
                // cache miss there with 504, so this toast appears only when offline.
                case 504:
                    if (!NetworkUtil.isNetworkConnected(BaseApplication.getAppInstance())) {
                        ToastUtils.showToast("当前网络不可用，请检查是否连接网络");
                    }
                    break;
                default:
                    ToastUtils.showToast("错误代码：" + httpException.code());
            }
        }
        if (e instanceof com.google.gson.JsonSyntaxException) {
            ToastUtils.showLongToast("调试错误：" + e.getMessage());
        }
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().hideLoading();
        }
    }

    @Override
    public void onComplete() {
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().hideLoading();
        }
    }
}
