/*
 * Keeps the current merchant details in a LiveData, fills it from the merchant detail endpoint,
 * and on success copies the status id and merchant code into preferences. One shared manager is
 * created lazily and reached through Companion.getInstance or the static getInstance. Reads
 * through getMerchantInfoLiveData or its aliases start a fetch when the value is empty and none is
 * in flight. loadMerchantInfo hands the LiveData to a callback, and clear empties it so the next
 * read fetches again. The loading flag is shared by every request path.
 */
package app.merchant;

import app.net.ApiClient;
import app.network.BaseObserver;
import app.network.RequestBodyFactory;
import app.resource.RequestUtilsKt;
import app.util.PrefsUtil;

import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;

import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 商户管理
 */
public final class MerchantManager {

    /**
     * Set to true before each request and back to false in both onNext and onError.
     * getMerchantInfoLiveData and the refresh=true branch of loadMerchantInfo start no request
     * while it is true, but the refresh=false branch ignores it.
     */
    public boolean loading;

    /**
     * 商户信息
     */
    public MutableLiveData<MerchantInfo> merchantInfoLiveData = new MutableLiveData<>();

    /**
     * Built from InstanceInitializer: the first getValue creates the MerchantManager and later
     * calls return that same object.
     */
    public static final Lazy instanceLazy = LazyKt.lazy(InstanceInitializer.INSTANCE);

    public static final Companion Companion = new Companion();

    public MerchantManager() {
    }

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    public static final class Companion {
        public final MerchantManager getRepository() {
            return getInstance();
        }

        public final MerchantManager getInstance() {
            Lazy lazy = MerchantManager.getInstanceLazy();
            return (MerchantManager) lazy.getValue();
        }

        public Companion() {
        }

    }

    public static MerchantManager getInstance() {
        return Companion.getInstance();
    }

    /**
     * getMerchantData, getMerchantInfoData, getMerchantInfo and getLiveData all delegate to
     * getMerchantInfoLiveData, so any of them can trigger the same lazy fetch.
     */
    public final MutableLiveData<MerchantInfo> getMerchantData() {
        return getMerchantInfoLiveData();
    }

    public final MutableLiveData<MerchantInfo> getMerchantInfoData() {
        return getMerchantInfoLiveData();
    }

    public final MutableLiveData<MerchantInfo> getMerchantInfo() {
        return getMerchantInfoLiveData();
    }

    public final MutableLiveData<MerchantInfo> getLiveData() {
        return getMerchantInfoLiveData();
    }

    /**
     * 获取当前商户信息
     */
    public final MutableLiveData<MerchantInfo> getMerchantInfoLiveData() {
        // The LiveData is returned at once and observers receive the fetched value later. For
        // example, a first call with no value and loading false starts a request; a second call
        // before the reply returns the same LiveData without a new request.
        if (merchantInfoLiveData.getValue() == null && !loading) {
            requestMerchantInfo();
        }
        return merchantInfoLiveData;
    }

    /**
     * 刷新商户信息
     */
    public final void requestMerchantInfo() {
        loading = true;
        RequestUtilsKt.request(ApiClient.getApiService().getMerchantDetail(RequestBodyFactory.createEmptyRequestBody()),
            new BaseObserver<ResponseInfo<MerchantInfo>>() {
                @Override
                public void onNext(ResponseInfo<MerchantInfo> t) {
                    loading = false;
                    // On an unsuccessful result the old value is kept, but loading has already
                    // been reset, so a later read retries while the value is still null.
                    if (t.isSuccessResult()) {
                        merchantInfoLiveData.setValue(t.getData());
                        PrefsUtil.putInt("MERCHANT_STATUS", t.getData().getStatus().getId());
                        PrefsUtil.putString("MERCHANT_CODE", t.getData().getCode());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    loading = false;
                    super.onError(e);
                }
            });
    }

    /**
     * 加载商户信息：refresh 为 false 时总是重新请求，否则优先使用已有数据
     */
    public final void loadMerchantInfo(boolean refresh, Function1<? super MutableLiveData<MerchantInfo>, Unit> callback) {
        if (!refresh) {
            loading = true;
            RequestUtilsKt.request(ApiClient.getApiService().getMerchantDetail(RequestBodyFactory.createEmptyRequestBody()),
                new BaseObserver<ResponseInfo<MerchantInfo>>() {
                    @Override
                    public void onNext(ResponseInfo<MerchantInfo> t) {
                        loading = false;
                        if (t.isSuccessResult()) {
                            merchantInfoLiveData.setValue(t.getData());
                            PrefsUtil.putInt("MERCHANT_STATUS", t.getData().getStatus().getId());
                            PrefsUtil.putString("MERCHANT_CODE", t.getData().getCode());
                            // The callback runs only on a successful result; on failure or error
                            // it is never invoked.
                            callback.invoke(merchantInfoLiveData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        super.onError(e);
                    }
                });
        } else {
            // The request is sent only when there is no value and nothing is loading. If a request
            // is already in flight, the else branch calls back right away with a LiveData whose
            // value may still be null.
            if (merchantInfoLiveData.getValue() == null && !loading) {
                loading = true;
                RequestUtilsKt.request(ApiClient.getApiService().getMerchantDetail(RequestBodyFactory.createEmptyRequestBody()),
                    new BaseObserver<ResponseInfo<MerchantInfo>>() {
                        @Override
                        public void onNext(ResponseInfo<MerchantInfo> t) {
                            loading = false;
                            if (t.isSuccessResult()) {
                                merchantInfoLiveData.setValue(t.getData());
                                PrefsUtil.putInt("MERCHANT_STATUS", t.getData().getStatus().getId());
                                PrefsUtil.putString("MERCHANT_CODE", t.getData().getCode());
                                callback.invoke(merchantInfoLiveData);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            loading = false;
                            super.onError(e);
                        }
                    });
            } else {
                callback.invoke(merchantInfoLiveData);
            }
        }
    }

    /**
     * 清空当前数据
     */
    public final void clearCache() {
        clear();
    }

    public final void clear() {
        // After this, the next getMerchantInfoLiveData or loadMerchantInfo(true) call starts a new
        // request unless one is already loading. LiveData.setValue must be called on the main
        // thread.
        merchantInfoLiveData.setValue(null);
    }
}
