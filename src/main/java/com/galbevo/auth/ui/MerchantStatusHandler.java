package com.galbevo.auth.ui;

import com.galbevo.commonbase.entity.CommonEnum;
import com.galbevo.commonbusiness.entity.MerchantInfo;

import f.q.u_2;

import k.s_2;
import k.z.b.l_2;
import k.z.c.j_2;

/**
 * Callback for merchant info reload; routes to the main screen when the status id is 400,
 * otherwise does nothing.
 */
public final class MerchantStatusHandler extends j_2 implements l_2 {
    public static final MerchantStatusHandler INSTANCE = new MerchantStatusHandler();

    public final void handleInfo(u_2<MerchantInfo> it) {
        MerchantInfo info = it.a();
        // Null info or null status leaves the current screen unchanged.
        if (info != null) {
            CommonEnum status = info.getStatus();
                if (status != null && 400 == status.getId()) {
                    h.b.a.a.e.a.b().a("/app/main").t();
                }
        }

    }

    @Override
    public Object b(Object value) {
        this.handleInfo((u_2) value);
        return s_2.a;
    }

        public MerchantStatusHandler() {
            // Arity 1 matches the single argument taken by b.
            super(1);
        }
}
