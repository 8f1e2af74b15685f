/*
 * Shows one trade's details. onCreate sets the layout and calls readIntentExtras, which stores the
 * "id" and "time" extras and requests the detail. A successful response goes to bindTradeDetail,
 * which fills rows and shows or hides them by the detail's status, channel, fee and settlement
 * fields. The bound TradeDetail is kept in a field that onClick and loadTicketInfo also use: the
 * first tap on the ticket button fetches a ticket URL, stores it on that detail and opens
 * TradeTicketActivity, and later taps reuse the stored URL. Views are read through
 * _$_findCachedViewById, which keeps each looked-up view in a map keyed by its id.
 */
package com.galbevo.trade.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevo.commonbase.widget.HcLinearLayout;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.TradeDetail;
import com.galbevo.trade.entity.TradeTickerInfo;

import app.network.BaseObserver;
import app.network.RequestBodyFactory;
import app.base.BaseActivity;
import app.util.DateUtils;
import app.util.FormatUtils;
import app.merchant.MerchantManager;
import app.resource.RequestUtilsKt;
import app.trade.api.TradeApiProvider;

import io.reactivex.Observable;

import java.util.HashMap;

public final class TradeDetailActivity extends BaseActivity {

    /**
     * Created lazily by _$_findCachedViewById on the first lookup, and maps Integer view ids to
     * views.
     */
    public HashMap _$_findViewCache;

    /**
     * Null until the first successful detail response reaches bindTradeDetail. loadTicketInfo
     * later writes the fetched ticket URL into it.
     */
    public TradeDetail tradeDetail;

    /**
     * Taken from the launching intent's "id" extra and sent as "id" in the detail request.
     */
    public String tradeId;

    /**
     * Taken from the "time" extra and sent as "yyyyMM" in both the detail request and the ticket
     * request.
     */
    public String yearMonth;

    public final void loadTradeDetail() {
        HashMap<String, Object> mutableMapOf = new HashMap<>();
        // A null id or month is sent as an empty string, so both keys are always in the body.
        mutableMapOf.put("id", this.tradeId == null ? "" : this.tradeId);
        mutableMapOf.put("yyyyMM", this.yearMonth == null ? "" : this.yearMonth);
        showLoading();
        // The map is turned into a raw request body for the authenticated trade API.
        Observable<ResponseInfo<TradeDetail>> observable = TradeApiProvider.getAuthApi().getTransDetail(RequestBodyFactory.mapToRawBody(mutableMapOf));

        RequestUtilsKt.request(observable, this, new BaseObserver<ResponseInfo<TradeDetail>>(this) {
            @Override
            public void onNext(ResponseInfo<TradeDetail> responseInfo) {
                // Only a success result is bound. Otherwise nothing in this method changes the
                // screen.
                if (responseInfo.isSuccessResult()) {
                    TradeDetailActivity tradeDetailActivity = TradeDetailActivity.this;
                    TradeDetail data = responseInfo.getData();
                    tradeDetailActivity.bindTradeDetail(data);
                }
            }
        });
    }

    public final void loadTicketInfo() {
        HashMap<String, Object> mutableMapOf = new HashMap<>();
        TradeDetail tradeDetail = this.tradeDetail;
        String orderNo;
        // If the detail hasn't been bound yet or has no order number, an empty order number is
        // sent.
        if (tradeDetail == null || (orderNo = tradeDetail.getOrderNo()) == null) {
            orderNo = "";
        }
        mutableMapOf.put("orderNo", orderNo);
        mutableMapOf.put("yyyyMM", this.yearMonth == null ? "" : this.yearMonth);
        showLoading();
        Observable<ResponseInfo<TradeTickerInfo>> observable = TradeApiProvider.getAuthApi().getMerTradeTicketUrl(RequestBodyFactory.mapToRawBody(mutableMapOf));

        RequestUtilsKt.request(observable, this, new BaseObserver<ResponseInfo<TradeTickerInfo>>(this) {
            @Override
            public void onNext(ResponseInfo<TradeTickerInfo> responseInfo) {
                if (responseInfo.isSuccessResult()) {
                    // Storing the URL on the current detail lets the next tap in onClick open the
                    // page without another request. If the detail is null, the page still opens
                    // but the URL isn't kept.
                    TradeDetail detail = TradeDetailActivity.this.tradeDetail;
                    if (detail != null) {
                        detail.setMerTradeTicketUrl(responseInfo.getData().getMerTradeTicketUrl());
                    }
                    TradeDetailActivity.this.openTicketPage(responseInfo.getData().getMerTradeTicketUrl());
                }
            }
        });
    }

    public final void readIntentExtras() {
        this.tradeId = getIntent().getStringExtra("id");
        this.yearMonth = getIntent().getStringExtra("time");
        // This runs after setContentView in onCreate, so the views that bindTradeDetail writes to
        // already exist when the response arrives.
        loadTradeDetail();
    }

    public final void openTicketPage(String url) {
        Intent intent = new Intent(this, TradeTicketActivity.class);
        // A null URL is passed on as an empty string, so the "ticketUrl" extra is always set.
        if (url == null) {
            url = "";
        }
        intent.putExtra("ticketUrl", url);
        startActivity(intent);
    }

    // Looks up views by id once and keeps them in a cache.
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        // With no entry, or a stored null, the lookup falls back to findViewById and stores that
        // result under the id.
        if (view == null) {
            view = findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    public final void onClick(View view) {
        int id = view.getId();
        // Only two ids react: the ticket button and the tip row. Taps on any other view do
        // nothing.
        if (id != R.id.tvMerTradeTicket) {
            if (id == R.id.rlHeaveTip) {
                // Navigation goes by route path through ARouter rather than by a class reference.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/auth/unfreezeAccount").navigation();
            }
        } else {
            TradeDetail detail = this.tradeDetail;
            String merTradeTicketUrl = detail != null ? detail.getMerTradeTicketUrl() : null;
            // With no stored URL (detail not bound, null or empty), the URL is fetched first, and
            // loadTicketInfo then opens the page itself.
            if (merTradeTicketUrl == null || merTradeTicketUrl.length() == 0) {
                loadTicketInfo();
            } else {
                TradeDetail tradeDetail = this.tradeDetail;
                String url = null;
                if (tradeDetail != null) {
                    url = tradeDetail.getMerTradeTicketUrl();
                }
                openTicketPage(url);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.trade_activity_trade_detail);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true, "\u4ea4\u6613\u8be6\u60c5");
        readIntentExtras();
    }

    public final void bindTradeDetail(TradeDetail tradeDetail) {
        boolean cardLastNumEmpty;
        boolean bankEmpty;
        // The detail is stored first, so onClick and loadTicketInfo see it even when a later check
        // returns early.
        this.tradeDetail = tradeDetail;
        ((TextView) _$_findCachedViewById(R.id.tvAmount)).setText(FormatUtils.formatAmount(tradeDetail.getAmount()));
        ((TextView) _$_findCachedViewById(R.id.tvTradeStatus)).setText(tradeDetail.getTransStatus().getName());
        // Starts true and only flips to false when a card number is present further down.
        boolean cardNumEmpty = true;
        // A positive deduct amount opens the service section and shows the amount as a negative.
        // For example, deductAmt 500 shows '-' followed by formatAmount(500).
        if (tradeDetail.getDeductAmt() > 0) {
            HcLinearLayout llService = (HcLinearLayout) _$_findCachedViewById(R.id.llService);
            llService.setVisibility(View.VISIBLE);
            RelativeLayout rlFirstFee = (RelativeLayout) _$_findCachedViewById(R.id.rlFirstFee);
            rlFirstFee.setVisibility(View.VISIBLE);
            TextView tvFirstFee = (TextView) _$_findCachedViewById(R.id.tvFirstFee);
            tvFirstFee.setText('-' + FormatUtils.formatAmount(tradeDetail.getDeductAmt()));
        }
        // Mode id 100 gets one color pair and every other mode gets another. Both branches show
        // the tag with the mode name.
        if (tradeDetail.getTransMode().getId() == 100) {
            HcTextView tvFeeWay = (HcTextView) _$_findCachedViewById(R.id.tvFeeWay);
            tvFeeWay.setVisibility(View.VISIBLE);
            tvFeeWay.setText(tradeDetail.getTransMode().getName());
            tvFeeWay.setSolidColor(androidx.core.content.ContextCompat.getColor(this, R.color.common_color_24FA7372));
            tvFeeWay.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.common_color_FFFA7372));
        } else {
            HcTextView tvFeeWay = (HcTextView) _$_findCachedViewById(R.id.tvFeeWay);
            tvFeeWay.setVisibility(View.VISIBLE);
            tvFeeWay.setText(tradeDetail.getTransMode().getName());
            tvFeeWay.setSolidColor(androidx.core.content.ContextCompat.getColor(this, R.color.common_color_26FAB61D));
            tvFeeWay.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.common_color_FFFAB61D));
        }
        MerchantInfo merchantInfo = MerchantManager.getInstance().getMerchantData().getValue();
        // This runs after the mode branch, so a merchant whose tripartiteStatus is 0 has the tag
        // hidden again. With no merchant data loaded, the tag stays visible.
        if (merchantInfo != null && merchantInfo.getTripartiteStatus() == 0) {
            HcTextView tvFeeWay = (HcTextView) _$_findCachedViewById(R.id.tvFeeWay);
            tvFeeWay.setVisibility(View.GONE);
        }
        // SVIP deductions also open the service section, which may already be visible from the
        // deduct amount above.
        if (tradeDetail.getSVipDeductAmount() > 0) {
            HcLinearLayout llService = (HcLinearLayout) _$_findCachedViewById(R.id.llService);
            llService.setVisibility(View.VISIBLE);
            RelativeLayout rlVipFee = (RelativeLayout) _$_findCachedViewById(R.id.rlVipFee);
            rlVipFee.setVisibility(View.VISIBLE);
            TextView tvSVipDay = (TextView) _$_findCachedViewById(R.id.tvSVipDay);
            // The label is SVIP, a separator, the day count and a fixed trailing character.
            tvSVipDay.setText("SVIP\u00b7" + tradeDetail.getSVipDay() + (char) 22825);
            TextView tvSVipDeductAmount = (TextView) _$_findCachedViewById(R.id.tvSVipDeductAmount);
            tvSVipDeductAmount.setText('-' + FormatUtils.formatAmount(tradeDetail.getSVipDeductAmount()));
        }
        TextView tvChannel = (TextView) _$_findCachedViewById(R.id.tvChannel);
        StringBuilder sb = new StringBuilder();
        sb.append(tradeDetail.getChannel().getName());
        sb.append("\u6d88\u8d39 ");
        String cardLastNum = tradeDetail.getCardLastNum();
        // The card-tail part (a fixed prefix plus the last digits) is appended only when
        // cardLastNum is non-empty. Otherwise the channel line ends after its fixed suffix and
        // space.
        if (cardLastNum == null || cardLastNum.length() == 0) {
            cardLastNumEmpty = true;
        } else {
            cardLastNumEmpty = false;
        }
        sb.append(cardLastNumEmpty ? "" : "\u5c3e\u53f7" + tradeDetail.getCardLastNum());
        tvChannel.setText(sb.toString());
        TextView tvSettleType = (TextView) _$_findCachedViewById(R.id.tvSettleType);
        tvSettleType.setText(tradeDetail.getSettleType().getName() + "");
        String bank = tradeDetail.getBank();
        if (bank == null || bank.length() == 0) {
            bankEmpty = true;
        } else {
            bankEmpty = false;
        }
        // The bank and card-number rows are only ever made visible here, never hidden, so their
        // hidden state comes from the layout.
        if (!bankEmpty) {
            RelativeLayout rlBankName = (RelativeLayout) _$_findCachedViewById(R.id.rlBankName);
            rlBankName.setVisibility(View.VISIBLE);
            TextView tvBankName = (TextView) _$_findCachedViewById(R.id.tvBankName);
            tvBankName.setText(tradeDetail.getBank() + "");
        }
        String cardNum = tradeDetail.getCardNum();
        if (cardNum != null && cardNum.length() != 0) {
            cardNumEmpty = false;
        }
        if (!cardNumEmpty) {
            RelativeLayout rlCardNum = (RelativeLayout) _$_findCachedViewById(R.id.rlCardNum);
            rlCardNum.setVisibility(View.VISIBLE);
            TextView tvCardNum = (TextView) _$_findCachedViewById(R.id.tvCardNum);
            tvCardNum.setText(tradeDetail.getCardNum() + "");
        }
        TextView tvOrderNo = (TextView) _$_findCachedViewById(R.id.tvOrderNo);
        tvOrderNo.setText(tradeDetail.getOrderNo());
        TextView tvTradeTime = (TextView) _$_findCachedViewById(R.id.tvTradeTime);
        // transTime is turned into its decimal string, read with the pattern yyyyMMddHHmmss and
        // shown as yyyy.MM.dd HH:mm:ss.
        tvTradeTime.setText(DateUtils.convertDateFormat(String.valueOf(tradeDetail.getTransTime()), "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm:ss"));
        TextView tvTerminal = (TextView) _$_findCachedViewById(R.id.tvTerminal);
        String terminal = tradeDetail.getTerminal();
        tvTerminal.setText(terminal != null ? terminal : "");
        // The ticket button appears only for status id 300 with a channel id other than 300 or
        // 400, which are the cases onClick can act on.
        if (tradeDetail.getTransStatus().getId() == 300 && tradeDetail.getChannel().getId() != 300 && tradeDetail.getChannel().getId() != 400) {
            HcTextView tvMerTradeTicket = (HcTextView) _$_findCachedViewById(R.id.tvMerTradeTicket);
            tvMerTradeTicket.setVisibility(View.VISIBLE);
        }
        // Any status other than 300 shows the error row with errMsg.
        if (tradeDetail.getTransStatus().getId() != 300) {
            RelativeLayout rlErrMsg = (RelativeLayout) _$_findCachedViewById(R.id.rlErrMsg);
            rlErrMsg.setVisibility(View.VISIBLE);
            TextView tvErrMsg = (TextView) _$_findCachedViewById(R.id.tvErrMsg);
            tvErrMsg.setText(tradeDetail.getErrMsg());
        }
        if (tradeDetail.isSVipTrans()) {
            HcTextView tvVipTag = (HcTextView) _$_findCachedViewById(R.id.tvVipTag);
            tvVipTag.setVisibility(View.VISIBLE);
        } else {
            HcTextView tvVipTag = (HcTextView) _$_findCachedViewById(R.id.tvVipTag);
            tvVipTag.setVisibility(View.GONE);
        }
        // If a single deduction equals the whole amount, the method stops here and leaves the
        // settlement, settlement-failure and tip rows as they were. For example, amount 1000 with
        // deductAmt 1000 returns at this check, as does sVipDeductAmount 1000.
        if (tradeDetail.getDeductAmt() == tradeDetail.getAmount()) {
            return;
        }
        if (tradeDetail.getSVipDeductAmount() == tradeDetail.getAmount()) {
            return;
        }
        // Settle status 600 fills the settlement section with the settled amount, the fee as a
        // negative amount, and the settle bank name and card number.
        if (tradeDetail.getSettleStatus().getId() == 600) {
            HcLinearLayout llSettle = (HcLinearLayout) _$_findCachedViewById(R.id.llSettle);
            llSettle.setVisibility(View.VISIBLE);
            TextView tvSettleStatus = (TextView) _$_findCachedViewById(R.id.tvSettleStatus);
            tvSettleStatus.setText(tradeDetail.getSettleStatus().getName());
            TextView tvSettleAmount = (TextView) _$_findCachedViewById(R.id.tvSettleAmount);
            tvSettleAmount.setText(FormatUtils.formatAmount(tradeDetail.getSettleAmount()));
            TextView tvFee = (TextView) _$_findCachedViewById(R.id.tvFee);
            tvFee.setText('-' + FormatUtils.formatAmount(tradeDetail.getFee()));
            // A positive card fee also shows its row and a date range. Each end of the range is
            // read as yyyyMMddHHmmss, shown as yyyy.MM.dd, and the two ends are joined by '-'.
            if (tradeDetail.getDeductCardFee() > 0) {
                RelativeLayout rlDeductCardFee = (RelativeLayout) _$_findCachedViewById(R.id.rlDeductCardFee);
                rlDeductCardFee.setVisibility(View.VISIBLE);
                RelativeLayout rlDeductEndTime = (RelativeLayout) _$_findCachedViewById(R.id.rlDeductEndTime);
                rlDeductEndTime.setVisibility(View.VISIBLE);
                TextView tvDeductCardFee = (TextView) _$_findCachedViewById(R.id.tvDeductCardFee);
                tvDeductCardFee.setText('-' + FormatUtils.formatAmount(tradeDetail.getDeductCardFee()));
                TextView tvDeductEndTime = (TextView) _$_findCachedViewById(R.id.tvDeductEndTime);
                tvDeductEndTime.setText(DateUtils.convertDateFormat(String.valueOf(tradeDetail.getDeductStartTime()), "yyyyMMddHHmmss", "yyyy.MM.dd") + '-' + DateUtils.convertDateFormat(String.valueOf(tradeDetail.getDeductEndTime()), "yyyyMMddHHmmss", "yyyy.MM.dd"));
            }
            TextView tvSettleBank = (TextView) _$_findCachedViewById(R.id.tvSettleBank);
            tvSettleBank.setText(tradeDetail.getSettleBankName());
            TextView tvSettleBankNo = (TextView) _$_findCachedViewById(R.id.tvSettleBankNo);
            tvSettleBankNo.setText(tradeDetail.getSettleBankCardNo());
        }
        // Only a status-300 trade whose settlement is not 600 reaches this branch. The reason row
        // is hidden when rsErrMsg is null or empty rather than showing a blank value.
        if (tradeDetail.getSettleStatus().getId() != 600 && tradeDetail.getTransStatus().getId() == 300) {
            HcLinearLayout llSettleFail = (HcLinearLayout) _$_findCachedViewById(R.id.llSettleFail);
            llSettleFail.setVisibility(View.VISIBLE);
            TextView tvSettleFailStatus = (TextView) _$_findCachedViewById(R.id.tvSettleFailStatus);
            tvSettleFailStatus.setText(tradeDetail.getSettleStatus().getName());
            String rsErrMsg = tradeDetail.getRsErrMsg();
            if (!(rsErrMsg == null || rsErrMsg.length() == 0)) {
                TextView tvSettleFailReason = (TextView) _$_findCachedViewById(R.id.tvSettleFailReason);
                tvSettleFailReason.setText(tradeDetail.getRsErrMsg());
            } else {
                RelativeLayout rlFailReason = (RelativeLayout) _$_findCachedViewById(R.id.rlFailReason);
                rlFailReason.setVisibility(View.GONE);
            }
        }
        // This row is the rlHeaveTip target in onClick, which opens the unfreeze route. Both
        // branches set its visibility, so it always matches isUnFreeze once this point is reached.
        if (tradeDetail.isUnFreeze()) {
            RelativeLayout rlHeaveTip = (RelativeLayout) _$_findCachedViewById(R.id.rlHeaveTip);
            rlHeaveTip.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout rlHeaveTip = (RelativeLayout) _$_findCachedViewById(R.id.rlHeaveTip);
            rlHeaveTip.setVisibility(View.GONE);
        }
    }
}
