/*
 * Displays the merchant's settlement bank name and card number and offers a route to change the
 * card. onCreate sets the layout and bars, then subscribes to the merchant info LiveData held by
 * appCache. Each non-null MerchantInfo it emits refills the two text views through the
 * per-activity view cache.
 */
package com.galbevo.auth.ui.settlement;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.auth.R;
import com.galbevo.commonbusiness.entity.MerchantInfo;

import auth.inject.settlement.SettlementCardActivityBase;

import app.base.BaseActivity;
import app.merchant.MerchantManager;

import java.util.HashMap;

/**
 * <p>Description: 结算卡 <p>
 */
public final class SettlementCardActivity extends SettlementCardActivityBase {

    public MerchantManager appCache;

    public HashMap<Integer, View> viewCache;

    public final void loadMerchantInfo() {
        // With this activity as lifecycle owner, the text views are only written while the
        // activity is started, and the observer is removed when it is destroyed.
        appCache.getMerchantInfoLiveData().observe(this, new Observer<MerchantInfo>() {
            @Override
            public void onChanged(MerchantInfo it) {
                if (it != null) {
                    ((TextView) findViewCached(R.id.tvBankName)).setText(it.getSettleBankName());
                    ((TextView) findViewCached(R.id.tvBankCardNo)).setText(it.getSettleCardNo());
                }
            }
        });
    }

    public final void onClick(View v) {
        if (v.getId() == R.id.llModifyCard) {
            // The ARouter path is resolved at runtime, so the target screen depends on which
            // activity is registered under that route.
            ARouter.getInstance().build("/auth/modifyCardTip").navigation(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_settlement_card);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true);
        loadMerchantInfo();
    }

    /**
     * Finds a view once and caches it by id, creating the map on first use. A missing view is
     * stored as null, so the map lookup misses and findViewById runs again on the next call.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
