/*
 * Shows the result of a store-cashier application based on the merchant's tripartite status.
 * onCreate wires the edit button and requests the merchant detail; onNext takes the status from
 * the response, or from the cached merchant info when the response is not a success, and passes it
 * to showStatusResult. That method picks the image and texts per status, and for the two failure
 * statuses also requests the failure reason by merchant id and reveals the edit button, whose
 * click routes to the upgrade page. onError only defers to the base observer, so a failed request
 * leaves the layout's default content.
 */
package com.galbevo.peltedor.ui.realMerchant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.merchant.MerchantManager;
import app.net.ApiClient;
import app.net.kss.KssNetWork;
import app.network.BaseObserver;
import app.network.RequestBodyFactory;
import app.resource.RequestUtilsKt;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.widget.HcLinearLayout;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.entity.MerthantEdtBean;

import io.reactivex.Observable;

import java.util.HashMap;

public final class VerifyResultActivity extends BaseActivity {
    /**
     * Raw map from boxed layout ids to views, filled lazily by findViewCached.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492913);
        initStatusBar(2131099744, true);
        initNavigationBar(true, "店面收银状态");
        setupUpgradeClick();
        loadTripartiteStatus();
    }

    public final void loadTripartiteStatus() {
        Observable observable = ApiClient.getApiService().getMerchantDetail(RequestBodyFactory.createEmptyRequestBody());

        RequestUtilsKt.request(observable, new BaseObserver<ResponseInfo<MerchantInfo>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(ResponseInfo<MerchantInfo> t) {
                Integer status;
                if (t.isSuccessResult()) {
                    // A null status here or in the cached fallback shows no result.
                    status = t.getData().getTripartiteStatus();
                    if (status != null) showStatusResult(status);
                } else {
                    // Falls back to the cached merchant
                    MerchantInfo info = (MerchantInfo) MerchantManager.Companion.getInstance().getMerchantInfoData().getValue();
                    status = info != null ? info.getTripartiteStatus() : null;
                    if (status != null) showStatusResult(status);
                }

            }
        });
    }

    public final void loadFailureReason() {
        HashMap hashMap = new HashMap();
        MerchantManager merchantManager = MerchantManager.Companion.getInstance();
        // Both id strings start empty, so with no cached merchant, or one whose id is null, the
        // request carries an empty merchantId rather than null.
        String idOrEmpty = "";

        String merchantId = "";

        MerchantInfo merchantInfo = (MerchantInfo) merchantManager.getMerchantInfoData().getValue();
        if (merchantInfo != null) {
            String infoId = merchantInfo.getMerchantId();
            if (infoId != null) {
                idOrEmpty = infoId;
            }

            merchantId = idOrEmpty;
        }

        hashMap.put("merchantId", merchantId);
        this.showLoading();
        Observable observable = KssNetWork.getKssApi().getMerchantEditInfo(RequestBodyFactory.createRequestBody(hashMap));
        RequestUtilsKt.request(observable, this, new BaseObserver<ResponseInfo<MerthantEdtBean>>(this) {
            @Override
            public void onNext(ResponseInfo<MerthantEdtBean> t) {
                // Only a successful reply replaces the tip text; the failure branches in
                // showStatusResult never set tvTipInfo themselves, so until this arrives it keeps
                // its earlier text.
                if (t.isSuccessResult()) {
                    TextView tvTipInfo = (TextView) findViewCached(R.id.tvTipInfo);
                    StringBuilder builder = new StringBuilder();
                    MerthantEdtBean data = (MerthantEdtBean) t.getData();
                    tvTipInfo.setText(builder.append("失败原因：").append(data.getRemark()).toString());
                }

            }
        });
    }

    public final void setupUpgradeClick() {
        HcTextView edtInfoView = (HcTextView) this.findViewCached(R.id.edtInfoView);
        edtInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View e) {
                Postcard postcard = ARouter.getInstance().build("/app/upgradeInfo");
                postcard.navigation();
                // Finishing here drops this result screen from the back stack, so backing out of
                // the upgrade page does not return to it.
                finish();
            }
        });
    }

    /**
     * Branch order matters: 300 is success, 500 a failed document review, 600 a failed opening,
     * and every other value, for example 100 or 0, falls into the != 600 branch and is shown as
     * submitted and pending review.
     */
    public final void showStatusResult(int status) {
        if (status == 300) {
            ImageView ivResultPic = (ImageView) this.findViewCached(R.id.ivResultPic);
            ivResultPic.setImageResource(2131231150);
            HcLinearLayout llHcLinearLayout = (HcLinearLayout) this.findViewCached(R.id.llHcLinearLayout);
            // The llHcLinearLayout panel is only made visible for status 300, and no branch hides
            // it again.
            llHcLinearLayout.setVisibility(View.VISIBLE);
            TextView tvResultInfo = (TextView) this.findViewCached(R.id.tvResultInfo);
            tvResultInfo.setText("店面收银开通成功");
            TextView tvTipInfo = (TextView) this.findViewCached(R.id.tvTipInfo);
            tvTipInfo.setText("您申请的店面收银开通成功，您当前已升级为店面收银商户");
        } else if (status == 500) {
            // The reason request starts first but completes later, writing tvTipInfo after this
            // branch has set the image and title.
            this.loadFailureReason();
            ImageView ivResultPic = (ImageView) this.findViewCached(R.id.ivResultPic);
            ivResultPic.setImageResource(2131231148);
            TextView tvResultInfo = (TextView) this.findViewCached(R.id.tvResultInfo);
            tvResultInfo.setText("店铺资料审核失败");
            HcTextView edtInfoView = (HcTextView) this.findViewCached(R.id.edtInfoView);
            // The edit button is only made visible in the two failure branches.
            edtInfoView.setVisibility(View.VISIBLE);
        } else if (status != 600) {
            ImageView ivResultPic = (ImageView) this.findViewCached(R.id.ivResultPic);
            ivResultPic.setImageResource(2131231150);
            TextView tvResultInfo = (TextView) this.findViewCached(R.id.tvResultInfo);
            tvResultInfo.setText("资料提交成功");
            TextView tvTipInfo = (TextView) this.findViewCached(R.id.tvTipInfo);
            tvTipInfo.setText("已为您预开通店面收银，资料将T+1个工作日内完成审核，请留意APP消息通知。");
        } else {
            this.loadFailureReason();
            ImageView ivResultPic = (ImageView) this.findViewCached(R.id.ivResultPic);
            ivResultPic.setImageResource(2131231148);
            TextView tvResultInfo = (TextView) this.findViewCached(R.id.tvResultInfo);
            tvResultInfo.setText("店面收银开通失败");
            HcTextView edtInfoView = (HcTextView) this.findViewCached(R.id.edtInfoView);
            edtInfoView.setVisibility(View.VISIBLE);
        }
    }


    // Looks up views once and keeps them by id
    public View findViewCached(int resId) {
        if (this.viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(resId);
        // A null result is stored too, but get returns null for it again, so a missing id is
        // looked up on every call.
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }

}
