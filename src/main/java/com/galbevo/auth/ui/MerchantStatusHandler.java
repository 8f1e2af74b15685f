/*
 * Kotlin Function1 singleton that PreviewActivity passes to loadMerchantInfo. invoke casts its
 * argument to MutableLiveData and hands it to handleInfo, which opens the "/app/main" route when
 * the held MerchantInfo has a status whose id is 400.
 */
package com.galbevo.auth.ui;

import com.galbevo.commonbase.entity.CommonEnum;
import com.galbevo.commonbusiness.entity.MerchantInfo;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MerchantStatusHandler extends Lambda implements Function1 {
    public static final MerchantStatusHandler INSTANCE = new MerchantStatusHandler();

    /**
     * Does nothing when the LiveData holds no MerchantInfo or the info has no status.
     */
    public final void handleInfo(MutableLiveData<MerchantInfo> it) {
        MerchantInfo info = it.getValue();
        if (info != null) {
            CommonEnum status = info.getStatus();
                if (status != null && 400 == status.getId()) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/main").navigation();
                }
        }

    }

    @Override
    public Object invoke(Object value) {
        this.handleInfo((MutableLiveData) value);
        return Unit.INSTANCE;
    }

        public MerchantStatusHandler() {
            // Arity 1 matches the single argument taken by invoke.
            super(1);
        }
}
