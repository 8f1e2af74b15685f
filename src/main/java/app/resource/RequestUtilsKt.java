/*
 * Wires a request observable to a BaseObserver. The request runs on the IO scheduler, results
 * arrive on the Android main thread, and each item passes through ResponseChecker before the
 * observer sees it. An optional BaseView adds its bindUntilDestroy transformer to the chain.
 */
package app.resource;

import app.base.BaseView;
import app.net.ResponseChecker;
import app.network.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.jvm.internal.Intrinsics;

/**
 * 请求工具
 */
public final class RequestUtilsKt {

    public static final  <T> void request(Observable<T> observable, BaseView baseView, BaseObserver<T> observer) {
        Intrinsics.checkParameterIsNotNull(observable, "observable");
        Intrinsics.checkParameterIsNotNull(observer, "observer");

        // With a view, its transformer is applied before the response check; a null view gives
        // exactly the chain of the two-argument overload.
        if (baseView != null) {
            observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(baseView.bindUntilDestroy())
                    .map(new ResponseChecker<T>())
                    .subscribe(observer);
        } else {
            observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new ResponseChecker<T>())
                    .subscribe(observer);
        }
    }

    public static final <T> void request(Observable<T> observable, BaseObserver<T> observer) {
        Intrinsics.checkParameterIsNotNull(observable, "observable");
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseChecker<T>())
                .subscribe(observer);
    }


}
