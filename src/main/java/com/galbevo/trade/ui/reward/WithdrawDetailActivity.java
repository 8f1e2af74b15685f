/*
 * Reads a withdrawal order number from the launching intent, requests that order's details and
 * fills the screen with the amount, fees, bank, order number and dates. The status label is
 * coloured by the status id, and the pay-time and remark rows are shown only when their case
 * applies.
 */
package com.galbevo.trade.ui.reward;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.WithdrawDetail;

import app.network.BaseObserver;
import app.network.RequestBodyFactory;
import app.base.BaseActivity;
import app.util.FormatUtils;
import app.resource.RequestUtilsKt;
import app.trade.api.TradeApiProvider;

import io.reactivex.Observable;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * <p>
 * 提现详情
 */

public final class WithdrawDetailActivity extends BaseActivity {
    /**
     * Replaced in loadArguments by the intent extra, which may be null; a null value is then sent
     * as "".
     */
    public String cashOrderNo = "";
    public HashMap viewCache;

    /**
     * Runs from onCreate after setContentView, because the query reply writes into views.
     */
    public final void loadArguments() {
        cashOrderNo = this.getIntent().getStringExtra("cashOrderNo");
        this.queryWithdrawDetail();
    }

    /**
     * Only a successful reply fills the screen; any other reply leaves the layout as it was
     * inflated.
     */
    public final void queryWithdrawDetail() {
        HashMap params = new HashMap();
        params.put("cashOrderNo", cashOrderNo != null ? cashOrderNo : "");
        this.showLoading();
        Observable applyWithdraw = TradeApiProvider.getApi().getWithdrawDetail(RequestBodyFactory.mapToRawBody(params));
        RequestUtilsKt.request(applyWithdraw, this, new BaseObserver<ResponseInfo<WithdrawDetail>>(this) {
            @Override
            public void onNext(ResponseInfo<WithdrawDetail> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                if (t.isSuccessResult()) {
                    WithdrawDetail data = t.getData();
                    Intrinsics.checkExpressionValueIsNotNull(data, "t.data");
                    WithdrawDetailActivity.this.showDetail(data);
                }
            }
        });
    }

    /**
     * The withdrawal amount and the headline amount both show tradeAmount; the final amount,
     * service charge and tax come from separate fields.
     */
    public final void showDetail(WithdrawDetail detail) {
        Intrinsics.checkParameterIsNotNull(detail, "detail");

        // Produces text such as "提现到" + bank name + " (" + card number + ")".
        String bankInfo = "提现到" + detail.getSettleBankName() + " (" + detail.getSettleBankCardNo() + ")";
        ((TextView) findView(R.id.tvAmount)).setText(FormatUtils.formatAmount(detail.getTradeAmount()));
        ((TextView) findView(R.id.tvBankInfo)).setText(bankInfo);
        ((TextView) findView(R.id.tvOrderNum)).setText(detail.getCashOrderNo());
        ((TextView) findView(R.id.tvWithdrawAmount)).setText(FormatUtils.formatAmount(detail.getTradeAmount()));
        ((TextView) findView(R.id.tvFinalAmount)).setText(FormatUtils.formatAmount(detail.getActualTradeAmount()));
        ((TextView) findView(R.id.tvServiceCharge)).setText(FormatUtils.formatAmount(detail.getTradeFee()));
        ((TextView) findView(R.id.tvTax)).setText(FormatUtils.formatAmount(detail.getManageFee()));
        ((TextView) findView(R.id.tvApplyTime)).setText(detail.getCreateDate());
        ((TextView) findView(R.id.tvStauts)).setText(detail.getTradeStatus().getName());

        // Status id 0 uses the alert colour and 1 the error colour. Id 2 uses the right colour and
        // also shows the pay-time row, with an empty string when no payment date is set. Any other
        // id keeps the layout's colour and row visibility.
        int status = detail.getTradeStatus().getId();
        if (status != 0) {
            if (status != 1) {
                if (status == 2) {
                    LinearLayout llPayTime = (LinearLayout) findView(R.id.llPayTime);
                    Intrinsics.checkExpressionValueIsNotNull(llPayTime, "llPayTime");
                    llPayTime.setVisibility(View.VISIBLE);

                    TextView tvFinalTime = (TextView) findView(R.id.tvFinalTime);

                    String paymentDate = detail.getPaymentDate();
                    if (paymentDate == null) {
                        paymentDate = "";
                    }
                    tvFinalTime.setText(paymentDate);
                    ((TextView) findView(R.id.tvStauts)).setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.common_right_color));
                }
            } else {
                ((TextView) findView(R.id.tvStauts)).setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.common_error_color));
            }
        } else {
            ((TextView) findView(R.id.tvStauts)).setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.common_alert_color));
        }

        // The remark row is shown only for a non-empty remark; otherwise it keeps the layout's
        // visibility.
        boolean isEmpty = TextUtils.isEmpty(detail.getRemark());
        if (!isEmpty) {
            LinearLayout llRemark = (LinearLayout) findView(R.id.llRemark);
            Intrinsics.checkExpressionValueIsNotNull(llRemark, "llRemark");
            llRemark.setVisibility(View.VISIBLE);
            TextView tvRemarks = (TextView) findView(R.id.tvRemarks);
            tvRemarks.setText(detail.getRemark());
        }
    }

    /**
     * Caches each view by id after its first lookup; a null result is looked up again on the next
     * call.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * The layout is set before loadArguments, whose query reply writes into these views.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.trade_activity_withdraw_detail);
        this.initStatusBar(R.color.common_bg_white, true);
        this.initNavigationBar(true, "提现详情");
        this.loadArguments();
    }
}
