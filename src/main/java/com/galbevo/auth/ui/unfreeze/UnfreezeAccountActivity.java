/*
 * Runs an unfreeze face-verification task and reports its outcome in popups. onCreate sets up the
 * screen and calls initData, which builds the fail and success popups and a face task whose
 * listener shows them. initData then fills the merchant number and device SN from the merchant
 * info currently cached in MerchantManager. A click on tvVerify starts the task, and a click on
 * tvWatchRelation opens OtherUnfreezeAccountActivity.
 */
package com.galbevo.auth.ui.unfreeze;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbevo.auth.R;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.face.task.UnfreezeFaceTask;

import app.base.BaseActivity;
import app.base.task.TaskListener;
import app.merchant.MerchantManager;
import auth.region.AuthFailPopup;
import auth.region.AuthSuccessPopup;

import java.util.HashMap;

/**
 * <p>Description: 账户解冻 <p>
 */
public final class UnfreezeAccountActivity extends BaseActivity {

    public UnfreezeFaceTask openFaceTask;

    public AuthFailPopup freezeFailPopup;

    public AuthSuccessPopup freezeSuccessPopup;

    public HashMap<Integer, View> viewCache;

    /**
     * Must run after setContentView because it writes to views from the layout. Until it runs,
     * openFaceTask is null and the verify click does nothing.
     */
    public final void initData() {
        freezeFailPopup = new AuthFailPopup(this);
        freezeSuccessPopup = new AuthSuccessPopup(this);
        openFaceTask = new UnfreezeFaceTask(this, new TaskListener() {
            @Override
            public void onSuccess() {
                // Only the success path requests merchant info again; the failure and cancel paths
                // leave the cached info as it is.
                MerchantManager.Companion.getInstance().requestMerchantInfo();
                freezeSuccessPopup.showPopupWindow();
            }

            @Override
            public void onFailure(boolean cancel, Exception e) {
                // The popup's reason text is whatever message the face task's exception carries.
                freezeFailPopup.setReason(e.getMessage());
                freezeFailPopup.showPopupWindow();
            }

            @Override
            public void onCancel() {
                freezeFailPopup.setReason("已取消认证");
                freezeFailPopup.showPopupWindow();
            }
        });
        // The current value is read once rather than observed, so merchant info that arrives later
        // does not fill these two fields.
        MerchantInfo merchantInfo = (MerchantInfo) MerchantManager.Companion.getInstance().getMerchantInfoLiveData().getValue();
        if (merchantInfo != null) {
            TextView tvMerchantNo = (TextView) findViewCached(R.id.tvMerchantNo);
            tvMerchantNo.setText(merchantInfo.getCode());
            TextView tvSn = (TextView) findViewCached(R.id.tvSn);
            tvSn.setText("设备SN号：" + merchantInfo.getSn());
        }
    }

    public final void onClick(View view) {
        // The view may be null here; boxing the id lets a null view skip both branches.
        Integer viewId = view != null ? view.getId() : null;
        int tvVerify = R.id.tvVerify;
        if (viewId != null && viewId == tvVerify) {
            // Verification starts only when merchant info is already loaded; otherwise the click
            // has no effect.
            if (MerchantManager.Companion.getInstance().getMerchantInfoLiveData().getValue() != null) {
                UnfreezeFaceTask task = this.openFaceTask;
                if (task != null) {
                    task.start();
                }
            }
        } else {
            int tvWatchRelation = R.id.tvWatchRelation;
            if (viewId != null && viewId == tvWatchRelation) {
                startActivity(new Intent(this, OtherUnfreezeAccountActivity.class));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_unfreeze_account);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true, "我的账户");
        initData();
    }

    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
