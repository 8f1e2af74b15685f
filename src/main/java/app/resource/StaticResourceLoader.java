/*
 * Loads the static configuration once per cache lifetime. If the shared StaticResourceCache
 * already holds resources, the callback runs at once. Otherwise the copy in the app data store and
 * the network response are concatenated and each is mapped through resourceMapper into the cache.
 * The callback runs on the main thread for each emitted result, and a successful network response
 * is saved to the data store under the same key.
 */
package app.resource;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StaticResources;

import app.base.BaseApplication;
import app.net.ApiClient;
import app.network.BaseObserver;
import app.network.RequestBodyFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * 调用静态配置接口
 */
public class StaticResourceLoader {

    public interface ResourceCallback {
        /**
         * 配置加载完成
         *
         * @param resources resources
         */
        void onLoaded(StaticResourceCache resources);
    }

    /**
     * 读取缓存中的数据
     */
    public static Observable<Object> loadCached(final String key) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                try {
                    // A stored value is emitted without completing, so concat never moves on to
                    // the network source; only an empty or unreadable store lets the network
                    // request run.
                    Object data = BaseApplication.getAppInstance().getDataStore().get(key);
                    if (data != null) {
                        emitter.onNext(data);
                        return;
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    // A read failure reinitialises the data store and completes, so the request
                    // falls through to the network.
                    BaseApplication.getAppInstance().initDataStore();
                    emitter.onComplete();
                }
            }
        });
    }

    public static Function<Object, StaticResourceCache> resourceMapper = new Function<Object, StaticResourceCache>() {
        @Override
        public StaticResourceCache apply(Object objectResponseInfo) throws Exception {
            StaticResources staticResources;

            // Stored values arrive as StaticResources and network values as ResponseInfo. Only
            // code 0 is accepted, and its data is persisted before being applied; any other input
            // fails the stream.
            if (objectResponseInfo instanceof StaticResources) {
                StaticResources resources = (StaticResources) objectResponseInfo;
                StaticResourceCache.holderCompanion.requireInstance().applyResources(resources);
            } else if (objectResponseInfo instanceof ResponseInfo) {
                ResponseInfo responseInfo = (ResponseInfo) objectResponseInfo;
                if (responseInfo.getCode() == 0) {
                    staticResources = (StaticResources) responseInfo.getData();
                    BaseApplication.getAppInstance().getDataStore().put("StaticResources", staticResources);

                    StaticResourceCache.holderCompanion.requireInstance().applyResources(staticResources);
                } else {
                    throw new Exception("解析错误");
                }
            } else {
                throw new Exception("解析错误");
            }

            // Returns the shared instance, so every emission gives the callback the same object.
            return StaticResourceCache.holderCompanion.requireInstance();
        }
    };

    /**
     * 请求所有配置
     *
     * @param callback callback
     */
    public static void requestResources(final ResourceCallback callback) {
        // Already-applied resources short-circuit synchronously on the calling thread; otherwise
        // the callback runs later on the main thread.
        if (StaticResourceCache.holderCompanion.requireInstance().getResources() != null) {
            callback.onLoaded(StaticResourceCache.holderCompanion.requireInstance());
            return;
        }

        Observable<Object> cachedResource = loadCached("StaticResources");
        Observable<ResponseInfo<StaticResources>> source = ApiClient.getApiService().getStaticResources(RequestBodyFactory.createEmptyRequestBody());

        // Mapping, including the data store write, runs on the IO thread, since subscribeOn moves
        // the upstream emissions there.
        Observable.concat(cachedResource, source)
                .map(resourceMapper)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<StaticResourceCache>() {
                    @Override
                    public void onNext(StaticResourceCache resources) {
                        // Callback exceptions are logged and swallowed so they never reach
                        // onError.
                        try {
                            callback.onLoaded(resources);
                        } catch (Exception e) {
                            com.orhanobut.logger.Logger.e("=== 静态资源异常%s", e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
