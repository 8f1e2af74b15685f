/*
 * Shows a merchant's transaction quotas, fee rates, per-channel limits and settlement notes on one
 * screen, filling its views from three separate asynchronous sources. onCreate sets the layout and
 * calls loadData, which starts the quota request, observes the merchant info live data and
 * requests static resources, in that order. bindQuotaRate renders the quota response, the merchant
 * info drives the super-VIP tag and the fee-way badge, and the resource callback stores the
 * settlement bean in staticBean. The quota response and the resource callback can finish in either
 * order, so both end by calling showSettleDesc, which reads the shared staticBean.
 */
package com.galbevo.trade.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.network.BaseObserver;
import app.network.RequestBodyFactory;
import app.util.FormatUtils;
import app.merchant.MerchantManager;
import app.resource.RequestUtilsKt;
import app.resource.StaticResourceCache;
import app.resource.StaticResourceLoader;
import app.trade.inject.QuotaRateInjectBase;
import app.trade.api.TradeApiProvider;

import com.galbevo.commonbase.entity.CommonEnum;
import com.galbevo.commonbase.widget.HcLinearLayout;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StaticCommonBean;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.QuotaRateInfo;
import com.galbevo.trade.entity.ScanCollect;
import com.galbevo.trade.entity.TransCollect;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * The lifecycle helpers used here (showLoading, initStatusBar, initNavigationBar) are inherited
 * through QuotaRateInjectBase, and the activity keeps its own state in the four public fields
 * below.
 */
public final class QuotaRateActivity extends QuotaRateInjectBase {
    /**
     * loadData dereferences this without a null check, so it must be assigned before onCreate
     * reaches loadData. Nothing in this class assigns it.
     */
    public MerchantManager mAppCache;
    /**
     * Holds the settlement title and description. It is null until the resource callback delivers
     * a bean, and that callback sets it back to null when it receives a null cache.
     */
    public StaticCommonBean staticBean;
    /**
     * Controls whether the discount rate columns show values. It is false by default and is
     * refreshed only when a quota response is bound, so a later merchant update does not redraw
     * the rates.
     */
    public boolean dualMode;
    /**
     * Maps Integer view ids to the views found for them. It is created lazily on the first lookup.
     */
    public HashMap _$_findViewCache;

    /**
     * Looks up a view once per id and reuses it after that. A null result from findViewById is
     * stored too, but reading it back also yields null, so a missing view is searched for again on
     * every call instead of being remembered.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    /**
     * Only the resource callback calls this. Passing null makes the next showSettleDesc clear both
     * settlement texts.
     */
    public final void setStaticBean(StaticCommonBean staticCommonBean) {
        this.staticBean = staticCommonBean;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.trade_activity_quota_rate);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true, "额度费率");
        // Must come after setContentView, because the callbacks started by loadData look up views
        // in this layout.
        loadData();
    }

    public final void loadData() {
        // Started first, so the quota request is already in flight while the merchant observer and
        // the resource request are set up. Its response is handled independently of both.
        loadQuotaRate();
        MerchantManager merchantManager = this.mAppCache;
        // Observed with this activity as the lifecycle owner, so onChanged receives the current
        // value once the activity is active and runs again on each change while it stays active.
        merchantManager.getMerchantInfoLiveData().observe(this, new Observer<MerchantInfo>() {
            @Override
            public final void onChanged(MerchantInfo merchantInfo) {
                CommonEnum merchantType;
                if (merchantInfo != null) {
                    boolean superVip = merchantInfo.isSuperVip();
                    HcTextView hcTextView = (HcTextView) QuotaRateActivity.this._$_findCachedViewById(R.id.tvSvipTag);
                    // The SVIP tag is left unchanged when merchantInfo is null.
                    hcTextView.setVisibility(superVip ? View.VISIBLE : View.GONE);
                }
                // Only merchant type id 100 gets the full badge: icon, type name, and the tinted
                // fill and text colours. The assignment inside the condition keeps merchantType
                // for use in the branch body.
                if (merchantInfo != null && (merchantType = merchantInfo.getMerchantType()) != null && merchantType.getId() == 100) {
                    HcLinearLayout hcLinearLayout = (HcLinearLayout) QuotaRateActivity.this._$_findCachedViewById(R.id.llFeeWay);
                    hcLinearLayout.setVisibility(View.VISIBLE);
                    ((ImageView) QuotaRateActivity.this._$_findCachedViewById(R.id.ivFeeWay)).setImageResource(R.drawable.common_ic_intelligentize_fee);
                    TextView textView = (TextView) QuotaRateActivity.this._$_findCachedViewById(R.id.tvFeeWay);
                    textView.setText(merchantType.getName());
                    // The solid colour is set before refreshBackground is called at the end of
                    // this branch; keep that order when restyling the badge.
                    hcLinearLayout.setSolidColor(ContextCompat.getColor(QuotaRateActivity.this, R.color.common_color_24FA7372));
                    ((TextView) QuotaRateActivity.this._$_findCachedViewById(R.id.tvFeeWay)).setTextColor(ContextCompat.getColor(QuotaRateActivity.this, R.color.common_color_FFFA7372));
                    ((HcLinearLayout) QuotaRateActivity.this._$_findCachedViewById(R.id.llFeeWay)).refreshBackground();
                } else {
                    // Any other merchant type, or a null merchantInfo, still shows the badge but
                    // leaves its icon, text and colours as they were, whether from the layout or
                    // from an earlier type-100 update.
                    HcLinearLayout hcLinearLayout = (HcLinearLayout) QuotaRateActivity.this._$_findCachedViewById(R.id.llFeeWay);
                    hcLinearLayout.setVisibility(View.VISIBLE);
                }
                // This check runs after both branches, so a tripartite status of 0 hides the badge
                // whatever the merchant type. With a null merchantInfo the badge stays visible.
                if (merchantInfo != null && merchantInfo.getTripartiteStatus() == 0) {
                    HcLinearLayout hcLinearLayout = (HcLinearLayout) QuotaRateActivity.this._$_findCachedViewById(R.id.llFeeWay);
                    hcLinearLayout.setVisibility(View.GONE);
                }
            }
        });
        // The settlement bean arrives at an unknown time relative to the quota response.
        StaticResourceLoader.requestResources(new StaticResourceLoader.ResourceCallback() {
            @Override
            public final void onLoaded(StaticResourceCache staticResourceCache) {
                StaticCommonBean settleDesc;
                // A null cache clears staticBean instead of keeping an older bean.
                if (staticResourceCache != null) {
                    settleDesc = staticResourceCache.getSettleDesc();
                } else {
                    settleDesc = null;
                }
                QuotaRateActivity.this.setStaticBean(settleDesc);
                // Shown at once too, for a quota response bound before this callback.
                QuotaRateActivity.this.showSettleDesc();
            }
        });
    }

    public final void loadQuotaRate() {
        // The loading indicator is shown before the request, and the request carries an empty
        // body.
        showLoading();
        Observable<ResponseInfo<QuotaRateInfo>> observable = TradeApiProvider.getApi().getQuota(RequestBodyFactory.createEmptyRequestBody());
        RequestUtilsKt.request(observable, this, new BaseObserver<ResponseInfo<QuotaRateInfo>>(this) {
            @Override
            public void onNext(ResponseInfo<QuotaRateInfo> t) {
                // A response that is not a success is dropped here without touching any view, so
                // the views keep their layout defaults or earlier values.
                if (t.isSuccessResult()) {
                    bindQuotaRate(t.getData());
                }
            }
        });
    }

    /**
     * Renders one quota response into a fixed set of views: three quota lines, four rate rows, up
     * to three card-transaction rows, up to four scan rows and the settlement lines, followed by
     * the settlement description. getRateConfig, getTransCollect and getScanCollect are each
     * dereferenced without a check.
     */
    public final void bindQuotaRate(QuotaRateInfo quotaRateInfo) {
        // Reads the merchant from the singleton, not from mAppCache. A null value leaves dualMode
        // as it was after any earlier bind.
        MerchantInfo data = MerchantManager.Companion.getInstance().getMerchantInfoLiveData().getValue();
        if (data != null) {
            this.dualMode = data.isDualMode();
        }
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvTransQuotaAmount);
        // Each quota line gives the day quota and then the month quota, as 单日 + day value + space
        // + 单月 + month value, with both values formatted by formatQuotaAmount.
        StringBuilder sb = new StringBuilder();
        sb.append("单日");
        sb.append(FormatUtils.formatQuotaAmount(quotaRateInfo.getRateConfig().getTransDayQuota()));
        sb.append(" 单月");
        sb.append(FormatUtils.formatQuotaAmount(quotaRateInfo.getRateConfig().getTransMonthQuota()));
        textView.setText(sb.toString());
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tvPayCardQuotaAmount);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("单日");
        sb2.append(FormatUtils.formatQuotaAmount(quotaRateInfo.getRateConfig().getPayCardDayQuota()));
        sb2.append(" 单月");
        sb2.append(FormatUtils.formatQuotaAmount(quotaRateInfo.getRateConfig().getPayCardMonthQuota()));
        textView2.setText(sb2.toString());
        TextView textView3 = (TextView) _$_findCachedViewById(R.id.tvScanQuotaAmount);
        StringBuilder sb3 = new StringBuilder();
        sb3.append("单日");
        sb3.append(FormatUtils.formatQuotaAmount(quotaRateInfo.getRateConfig().getScanDayQuota()));
        sb3.append(" 单月");
        sb3.append(FormatUtils.formatQuotaAmount(quotaRateInfo.getRateConfig().getScanMonthQuota()));
        textView3.setText(sb3.toString());
        String rate = FormatUtils.formatRate(quotaRateInfo.getRateConfig().getNormalDebitRate());
        TextView textView4 = (TextView) _$_findCachedViewById(R.id.tvNormalDebitRate);
        // Only the normal debit rate carries a cap, written as a yuan amount inside full-width
        // brackets. The credit, cloud and wallet rows below it have no cap.
        textView4.setText(rate + "（" + FormatUtils.formatCapAmount(quotaRateInfo.getRateConfig().getNormalTop()) + "元封顶）");
        String rate2 = FormatUtils.formatRate(quotaRateInfo.getRateConfig().getDiscountDebitRate());
        TextView textView5 = (TextView) _$_findCachedViewById(R.id.tvDiscountDebitRate);
        // Every discount column shows a dash unless dualMode is true, while every normal column is
        // always filled.
        if (this.dualMode) {
            textView5.setText(rate2 + "（" + FormatUtils.formatCapAmount(quotaRateInfo.getRateConfig().getDiscountTop()) + "元封顶）");
        } else {
            textView5.setText("—");
        }
        String rate3 = FormatUtils.formatRate(quotaRateInfo.getRateConfig().getNormalCreditRate());
        TextView textView6 = (TextView) _$_findCachedViewById(R.id.tvNormalCreditRate);
        textView6.setText(rate3);
        String rate4 = FormatUtils.formatRate(quotaRateInfo.getRateConfig().getDiscountCreditRate());
        TextView textView7 = (TextView) _$_findCachedViewById(R.id.tvDiscountCreditRate);
        textView7.setText(this.dualMode ? rate4 : "—");
        String rate5 = FormatUtils.formatRate(quotaRateInfo.getRateConfig().getNormalCloudRate());
        TextView textView8 = (TextView) _$_findCachedViewById(R.id.tvNormalCloudRate);
        textView8.setText(rate5);
        String rate6 = FormatUtils.formatRate(quotaRateInfo.getRateConfig().getDiscountCloudRate());
        TextView textView9 = (TextView) _$_findCachedViewById(R.id.tvDiscountCloundRate);
        textView9.setText(this.dualMode ? rate6 : "—");
        String rate7 = FormatUtils.formatRate(quotaRateInfo.getRateConfig().getNormalWxAliRate());
        TextView textView10 = (TextView) _$_findCachedViewById(R.id.tvNormalWxAliRate);
        textView10.setText(rate7);
        String rate8 = FormatUtils.formatRate(quotaRateInfo.getRateConfig().getDiscountWxAliRate());
        TextView textView11 = (TextView) _$_findCachedViewById(R.id.tvDiscountWxAliRate);
        textView11.setText(this.dualMode ? rate8 : "—");
        // Rows are filled by position: entries 0, 1 and 2 go to the One, Two and Three rows. Any
        // further entries are ignored, and a row without an entry keeps whatever text it had.
        if (quotaRateInfo.getTransCollect().size() > 0) {
            TransCollect transCollect = quotaRateInfo.getTransCollect().get(0);
            TextView textView12 = (TextView) _$_findCachedViewById(R.id.tvOneType);
            StringBuilder sb4 = new StringBuilder();
            String payChannel = transCollect.getPayChannel();
            // The type label joins channel and product with no separator, and a null part becomes
            // empty. A row where both are null therefore shows an empty label.
            if (payChannel == null) {
                payChannel = "";
            }
            sb4.append(payChannel);
            String payProduct = transCollect.getPayProduct();
            if (payProduct == null) {
                payProduct = "";
            }
            sb4.append(payProduct);
            textView12.setText(sb4.toString());
            TextView textView13 = (TextView) _$_findCachedViewById(R.id.tvOneSinglePay);
            // Limits are in cents and go through formatAmount, so a limit below one yuan shows as
            // a dash.
            textView13.setText(formatAmount(transCollect.getSinglePayTransLimitAmount()));
            TextView textView14 = (TextView) _$_findCachedViewById(R.id.tvOneDayPay);
            textView14.setText(formatAmount(transCollect.getSingleDayTransLimitAmount()));
            TextView textView15 = (TextView) _$_findCachedViewById(R.id.tvOneMonthPay);
            textView15.setText(formatAmount(transCollect.getSingleMonthTransLimitAmount()));
        }
        if (quotaRateInfo.getTransCollect().size() > 1) {
            TransCollect transCollect2 = quotaRateInfo.getTransCollect().get(1);
            TextView textView16 = (TextView) _$_findCachedViewById(R.id.tvTwoType);
            StringBuilder sb5 = new StringBuilder();
            String payChannel2 = transCollect2.getPayChannel();
            if (payChannel2 == null) {
                payChannel2 = "";
            }
            sb5.append(payChannel2);
            String payProduct2 = transCollect2.getPayProduct();
            if (payProduct2 == null) {
                payProduct2 = "";
            }
            sb5.append(payProduct2);
            textView16.setText(sb5.toString());
            TextView textView17 = (TextView) _$_findCachedViewById(R.id.tvTwoSinglePay);
            textView17.setText(formatAmount(transCollect2.getSinglePayTransLimitAmount()));
            TextView textView18 = (TextView) _$_findCachedViewById(R.id.tvTwoDayPay);
            textView18.setText(formatAmount(transCollect2.getSingleDayTransLimitAmount()));
            TextView textView19 = (TextView) _$_findCachedViewById(R.id.tvTwoMonthPay);
            textView19.setText(formatAmount(transCollect2.getSingleMonthTransLimitAmount()));
        }
        if (quotaRateInfo.getTransCollect().size() > 2) {
            TransCollect transCollect3 = quotaRateInfo.getTransCollect().get(2);
            TextView textView20 = (TextView) _$_findCachedViewById(R.id.tvThreeType);
            StringBuilder sb6 = new StringBuilder();
            String payChannel3 = transCollect3.getPayChannel();
            if (payChannel3 == null) {
                payChannel3 = "";
            }
            sb6.append(payChannel3);
            String payProduct3 = transCollect3.getPayProduct();
            if (payProduct3 == null) {
                payProduct3 = "";
            }
            sb6.append(payProduct3);
            textView20.setText(sb6.toString());
            TextView textView21 = (TextView) _$_findCachedViewById(R.id.tvThreeSinglePay);
            textView21.setText(formatAmount(transCollect3.getSinglePayTransLimitAmount()));
            TextView textView22 = (TextView) _$_findCachedViewById(R.id.tvThreeDayPay);
            textView22.setText(formatAmount(transCollect3.getSingleDayTransLimitAmount()));
            TextView textView23 = (TextView) _$_findCachedViewById(R.id.tvThreeMonthPay);
            textView23.setText(formatAmount(transCollect3.getSingleMonthTransLimitAmount()));
        }
        // Scan rows follow the same positional scheme with up to four entries, One through Four,
        // each with its own views.
        if (quotaRateInfo.getScanCollect().size() > 0) {
            ScanCollect scanCollect = quotaRateInfo.getScanCollect().get(0);
            TextView textView24 = (TextView) _$_findCachedViewById(R.id.tvScanOneType);
            StringBuilder sb7 = new StringBuilder();
            String payChannel4 = scanCollect.getPayChannel();
            if (payChannel4 == null) {
                payChannel4 = "";
            }
            sb7.append(payChannel4);
            String payProduct4 = scanCollect.getPayProduct();
            if (payProduct4 == null) {
                payProduct4 = "";
            }
            sb7.append(payProduct4);
            textView24.setText(sb7.toString());
            TextView textView25 = (TextView) _$_findCachedViewById(R.id.tvScanOneSinglePay);
            textView25.setText(formatAmount(scanCollect.getSinglePayTransLimitAmount()));
            TextView textView26 = (TextView) _$_findCachedViewById(R.id.tvScanOneDayPay);
            textView26.setText(formatAmount(scanCollect.getSingleDayTransLimitAmount()));
            TextView textView27 = (TextView) _$_findCachedViewById(R.id.tvScanOneMonthPay);
            textView27.setText(formatAmount(scanCollect.getSingleMonthTransLimitAmount()));
        }
        if (quotaRateInfo.getScanCollect().size() > 1) {
            ScanCollect scanCollect2 = quotaRateInfo.getScanCollect().get(1);
            TextView textView28 = (TextView) _$_findCachedViewById(R.id.tvScanTwoType);
            StringBuilder sb8 = new StringBuilder();
            String payChannel5 = scanCollect2.getPayChannel();
            if (payChannel5 == null) {
                payChannel5 = "";
            }
            sb8.append(payChannel5);
            String payProduct5 = scanCollect2.getPayProduct();
            if (payProduct5 == null) {
                payProduct5 = "";
            }
            sb8.append(payProduct5);
            textView28.setText(sb8.toString());
            TextView textView29 = (TextView) _$_findCachedViewById(R.id.tvScanTwoSinglePay);
            textView29.setText(formatAmount(scanCollect2.getSinglePayTransLimitAmount()));
            TextView textView30 = (TextView) _$_findCachedViewById(R.id.tvScanTwoDayPay);
            textView30.setText(formatAmount(scanCollect2.getSingleDayTransLimitAmount()));
            TextView textView31 = (TextView) _$_findCachedViewById(R.id.tvScanTwoMonthPay);
            textView31.setText(formatAmount(scanCollect2.getSingleMonthTransLimitAmount()));
        }
        if (quotaRateInfo.getScanCollect().size() > 2) {
            ScanCollect scanCollect3 = quotaRateInfo.getScanCollect().get(2);
            TextView textView32 = (TextView) _$_findCachedViewById(R.id.tvScanThreeType);
            StringBuilder sb9 = new StringBuilder();
            String payChannel6 = scanCollect3.getPayChannel();
            if (payChannel6 == null) {
                payChannel6 = "";
            }
            sb9.append(payChannel6);
            String payProduct6 = scanCollect3.getPayProduct();
            if (payProduct6 == null) {
                payProduct6 = "";
            }
            sb9.append(payProduct6);
            textView32.setText(sb9.toString());
            TextView textView33 = (TextView) _$_findCachedViewById(R.id.tvScanThreeSinglePay);
            textView33.setText(formatAmount(scanCollect3.getSinglePayTransLimitAmount()));
            TextView textView34 = (TextView) _$_findCachedViewById(R.id.tvScanThreeDayPay);
            textView34.setText(formatAmount(scanCollect3.getSingleDayTransLimitAmount()));
            TextView textView35 = (TextView) _$_findCachedViewById(R.id.tvScanThreeMonthPay);
            textView35.setText(formatAmount(scanCollect3.getSingleMonthTransLimitAmount()));
        }
        if (quotaRateInfo.getScanCollect().size() > 3) {
            ScanCollect scanCollect4 = quotaRateInfo.getScanCollect().get(3);
            TextView textView36 = (TextView) _$_findCachedViewById(R.id.tvScanFourType);
            StringBuilder sb10 = new StringBuilder();
            String payChannel7 = scanCollect4.getPayChannel();
            if (payChannel7 == null) {
                payChannel7 = "";
            }
            sb10.append(payChannel7);
            String payProduct7 = scanCollect4.getPayProduct();
            if (payProduct7 == null) {
                payProduct7 = "";
            }
            sb10.append(payProduct7);
            textView36.setText(sb10.toString());
            TextView textView37 = (TextView) _$_findCachedViewById(R.id.tvScanFourSinglePay);
            textView37.setText(formatAmount(scanCollect4.getSinglePayTransLimitAmount()));
            TextView textView38 = (TextView) _$_findCachedViewById(R.id.tvScanFourDayPay);
            textView38.setText(formatAmount(scanCollect4.getSingleDayTransLimitAmount()));
            TextView textView39 = (TextView) _$_findCachedViewById(R.id.tvScanFourMonthPay);
            textView39.setText(formatAmount(scanCollect4.getSingleMonthTransLimitAmount()));
        }
        TextView textView40 = (TextView) _$_findCachedViewById(R.id.tvDebitCreditNowAmount);
        // The settlement lines embed per-transaction fees from formatPerTransactionFee. The
        // phone-pay line below is fixed text that does not come from the response.
        textView40.setText("刷卡：实时结算(" + FormatUtils.formatPerTransactionFee(quotaRateInfo.getRateConfig().getDebitCreditNowAmount()) + "/笔)");
        TextView textView41 = (TextView) _$_findCachedViewById(R.id.phonePayTv);
        textView41.setText("手机pay单笔金额＞1000元：费率及结算与刷卡一致");
        TextView textView42 = (TextView) _$_findCachedViewById(R.id.tvQuickQrcodeNowAmount);
        textView42.setText("手机pay/银二单笔金额≤1000元：实时结算（" + FormatUtils.formatPerTransactionFee(quotaRateInfo.getRateConfig().getQuickQrcodeNowAmount()) + "/笔）");
        TextView textView43 = (TextView) _$_findCachedViewById(R.id.tvWxAliNowAmount);
        textView43.setText("支付宝/微信：实时结算（" + FormatUtils.formatPerTransactionFee(quotaRateInfo.getRateConfig().getWxAliNowAmount()) + "/笔）");
        // Called last, so a bean already stored by the resource callback appears together with the
        // freshly bound data.
        showSettleDesc();
    }

    /**
     * staticBean is filled by the asynchronous resource callback in loadData, which also calls
     * this; if the quota response is bound before that callback runs, these are set to null
     * until the callback arrives.
     */
    public final void showSettleDesc() {
        TextView tvSettleTitle = (TextView) _$_findCachedViewById(R.id.tvSettleTitle);
        StaticCommonBean staticCommonBean = this.staticBean;
        tvSettleTitle.setText(staticCommonBean != null ? staticCommonBean.getResName() : null);
        TextView tvSettleDesc = (TextView) _$_findCachedViewById(R.id.tvSettleDesc);
        StaticCommonBean staticCommonBean2 = this.staticBean;
        tvSettleDesc.setText(staticCommonBean2 != null ? staticCommonBean2.getResValue() : null);
    }

    // Converts an amount in cents to yuan, abbreviated with 千 / 万 units.
    public final String formatAmount(long amount) {
        // Integer division truncates toward zero throughout: 150 cents is 1 yuan and 99 cents is
        // 0.
        long centsPerYuan = 100;
        // Any amount from -99 to 99 cents, including 0, shows as a dash.
        if (amount / centsPerYuan == 0) {
            return "—";
        }
        // For example, 150000 cents is 1500 yuan and shows as 1千. 199900 cents is 1999 yuan and
        // still shows as 1千, because the remainder is dropped.
        if (amount / centsPerYuan >= 1000 && amount / centsPerYuan < 10000) {
            return (amount / centsPerYuan) / 1000 + "千";
        } else if (amount / centsPerYuan >= 10000) {
            return (amount / centsPerYuan) / 10000 + "万";
        } else {
            // Below 1000 yuan the whole yuan value is shown, so 50000 cents gives 500. Negative
            // amounts from -100 cents downward also land here, so -50000 gives -500.
            return String.valueOf(amount / centsPerYuan);
        }
    }
}
