/*
 * Shows the StepResult fetched through fetchUpInfo and submits it for audit. onCreate calls
 * loadData, which loads that data and fills the text views from the result's three steps. Clicking
 * tvAudit calls submitAudit, which posts commitUpload and then opens AuditResultActivity with the
 * "isSuccess" and "errorMsg" extras that screen reads. When the response code is 7000, merchant
 * info is instead reloaded with MerchantStatusHandler and this screen stays open.
 */
package com.galbevo.auth.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbevo.auth.R;
import com.galbevo.auth.entity.StepResult;
import com.galbevo.commonbusiness.entity.ResponseInfo;

import auth.service.ApiProvider;
import app.network.BaseObserver;
import app.network.RequestBodyFactory;
import app.base.BaseActivity;
import app.merchant.MerchantManager;
import app.resource.RequestUtilsKt;

import io.reactivex.Observable;

import java.util.HashMap;

public final class PreviewActivity extends BaseActivity {
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_preview);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true, "");
        loadData();
    }

    public final void loadData() {
        loadPreview();
    }

    public final void onClick(View v) {
        if (v.getId() == R.id.tvAudit) {
            submitAudit();
        }

    }

    public final void loadPreview() {
        this.showLoading();
        Observable source = ApiProvider.getApi().fetchUpInfo(RequestBodyFactory.createEmptyRequestBody());
        RequestUtilsKt.request(source, (BaseActivity)this, new BaseObserver<ResponseInfo<StepResult>>(this) {
            @Override
            public void onNext(ResponseInfo<StepResult> t) {
                // A failed result leaves the views as they were laid out.
                if (t.isSuccessResult()) {
                    PreviewActivity.this.fillResult((StepResult) t.getData());
                }

            }
        });
    }

    public final void submitAudit() {
        this.showLoading();
        Observable source = ApiProvider.getApi().commitUpload(RequestBodyFactory.createEmptyRequestBody());
        RequestUtilsKt.request(source, (BaseActivity)this, new BaseObserver<ResponseInfo<?>>(this) {
            @Override
            public void onNext(ResponseInfo<?> t) {
                Intent it = new Intent(PreviewActivity.this, AuditResultActivity.class);
                if (t.isSuccessResult()) {
                    // RESULT_OK is set only on success, for the activity that started this one,
                    // and merchant info is requested again.
                    PreviewActivity.this.setResult(Activity.RESULT_OK);
                    it.putExtra("isSuccess", true);
                    MerchantManager.getInstance().requestMerchantInfo();
                } else {

                    it.putExtra("isSuccess", false);
                    it.putExtra("errorMsg", t.getMsg());
                }

                // Code 7000 is checked after the extras are set, whatever the success flag. In
                // that case the result screen is not opened, this screen stays, and
                // MerchantStatusHandler is passed to loadMerchantInfo.
                if (t.getCode() == 7000) {
                    t.setMsg("认证状态变更");
                    MerchantManager.getInstance().loadMerchantInfo(false, MerchantStatusHandler.INSTANCE);
                } else {
                    PreviewActivity.this.startActivity(it);
                    PreviewActivity.this.finish();
                }

            }
        });
    }

    /**
     * Province and city names are joined with no separator, so names "A" and "B" show as "AB". A
     * null StepResult leaves every view unchanged.
     */
    public final void fillResult(StepResult it) {
        if (it != null) {
            ((TextView) this._$_findCachedViewById(R.id.tvName)).setText(it.getStepOne().getRealName());
            ((TextView) this._$_findCachedViewById(R.id.tvIdCardNo)).setText(it.getStepOne().getIdCardNo());
            ((TextView) this._$_findCachedViewById(R.id.tvCity))
                    .setText(it.getStepOne().getBizProv().getName() + it.getStepOne().getBizCity().getName());
            ((TextView) this._$_findCachedViewById(R.id.tvAddress)).setText(it.getStepOne().getAddressDetail());

            ((TextView) this._$_findCachedViewById(R.id.tvBankCardNo)).setText(it.getStepTwo().getSettleCardNo());
            ((TextView) this._$_findCachedViewById(R.id.tvBranchBankName)).setText(it.getStepTwo().getBankName());
            ((TextView) this._$_findCachedViewById(R.id.tvCerditCardNo)).setText(it.getStepThree().getCreditCardNo());
        }

    }

    /**
     * Caches each view by id after its first lookup; a null result is stored but treated as a
     * miss, so that id is searched again on each call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

}
