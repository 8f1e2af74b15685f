/*
 * Takes a payment amount, checks it against per-transaction limits fetched from the server, opens
 * a camera scanner and submits the scanned code with the amount as an order. After an order is
 * placed, a one-second countdown runs while the order status is polled, each poll re-queued
 * through a Handler message three seconds after a pending reply. Polling ends when a final status
 * arrives or the countdown reaches its end, either of which calls openResultPage to dispose both
 * subscriptions and show the result. Merchant info from LiveData supplies the settlement card
 * label and whether scanning is allowed, and a static resource supplies the trade-time label.
 */
package com.galbevo.trade.ui.gathering;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.galbevo.commonbase.widget.HcView;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StaticCommonBean;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.BtoCOrderDetail;
import com.galbevo.trade.entity.OrderQueryResult;
import com.galbevo.trade.entity.TransLimitResult;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.network.BaseObserver;
import app.network.RequestBodyFactory;
import app.util.DateUtils;
import app.util.DecimalInputFilter;
import app.util.DisplayUtils;
import app.util.FormatUtils;
import app.util.IntervalTimer;
import app.merchant.MerchantManager;
import app.resource.RequestUtilsKt;
import app.resource.StaticResourceCache;
import app.resource.StaticResourceLoader;
import app.trade.api.TradeApiProvider;
import app.trade.inject.gathering.ScanGatheringInjectBase;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * <p>
 * 扫码收款页面
 */
public final class ScanGatheringActivity extends ScanGatheringInjectBase {
    /**
     * Set only from merchant info, so it stays false until that LiveData delivers a value, and
     * until then a scan tap only shows a toast.
     */
    public boolean scanCodeEnabled;

    /**
     * Seconds left in the wait, computed as 60 minus the tick count; polling stops re-queuing once
     * 5 or fewer remain.
     */
    public long countdownSeconds = 60L;
    /**
     * Kept so openResultPage and onDestroy can stop the countdown.
     */
    public Disposable countdownDisposable;
    /**
     * Handle of the latest status request, replaced on each poll, so only the newest in-flight
     * query is cancelled.
     */
    public Disposable queryDisposable;
    /**
     * Message code the Handler matches to run another status query.
     */
    public final int queryMessage = 101;

    public RxPermissions rxPermissions;
    public Handler handler;
    /**
     * Latest placed order; queryOrderStatus does nothing while this is null.
     */
    public BtoCOrderDetail orderDetail;
    /**
     * Last successful status reply, handed to openResultPage when the countdown ends.
     */
    public OrderQueryResult orderQueryResult;

    public StaticCommonBean c2bInfo;
    /**
     * Limits are in cents, compared against the typed amount times 100; with both defaults at
     * 1000, only exactly 1000 cents passes validateAmount until queryTransLimit succeeds.
     */
    public long maxAmount = 1000L;
    public long minAmount = 1000L;
    /**
     * Must be assigned before initView runs, otherwise initView throws an uninitialized-property
     * error.
     */
    public MerchantManager appCache;
    public HashMap viewCache;

    /**
     * The Handler uses the Looper of the thread that builds the activity, so the delayed poll runs
     * there and calls queryOrderStatus only for queryMessage.
     */
    public ScanGatheringActivity() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                if (message.what == ScanGatheringActivity.this.getQueryMessage()) {
                    ScanGatheringActivity.this.queryOrderStatus();
                }
                return false;
            }
        });
    }


    /**
     * Must run after setContentView, because every step looks up views through findView.
     */
    public final void initView() {
        int navigationHeight = DisplayUtils.getStatusBarHeight();
        HcView hcView = (HcView) findView(R.id.vStatusBar);
        ViewGroup.LayoutParams layoutParams = hcView.getLayoutParams();
        // Sizes the placeholder view to the status bar height, as the bar is made transparent in
        // onCreate.
        layoutParams.height = navigationHeight;

        EditText etAmount = (EditText) findView(R.id.etAmount);
        Intrinsics.checkExpressionValueIsNotNull(etAmount, "etAmount");
        etAmount.setFilters(new InputFilter[]{new DecimalInputFilter()});

        // Created here; onClick throws if a scan is tapped before this is set.
        rxPermissions = new RxPermissions(this);

        queryTransLimit();

        MerchantManager mAppCache = this.appCache;
        if (mAppCache == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppCache");
            throw null;
        }
        // The label is the bank name followed by the card-number text after its last '*', e.g.
        // "6222****1234" adds "1234"; a number without '*' adds nothing because the fallback is
        // "".
        mAppCache.getMerchantInfoLiveData().observe(this, new Observer<MerchantInfo>() {

            @Override
            public void onChanged(MerchantInfo merchantInfo) {
                if (merchantInfo != null) {
                    TextView textView = (TextView) findView(R.id.tvSettleBankInfo);
                    StringBuilder sb = new StringBuilder();
                    sb.append(merchantInfo.getSettleBankName());
                    String settleCardNo = merchantInfo.getSettleCardNo();
                    sb.append(StringsKt.substringAfterLast(settleCardNo, "*", ""));
                    textView.setText(sb.toString());
                    // This flag gates the scan button in onClick.
                    setScanCodeEnabled(merchantInfo.isHaveScanCode());
                }
            }
        });
        StaticResourceLoader.requestResources(new StaticResourceLoader.ResourceCallback() {
            @Override
            public final void onLoaded(StaticResourceCache staticResourceCache) {
                // The label is set here, so a callback that arrives after initView still shows it.
                ScanGatheringActivity.this.setC2bInfo(staticResourceCache.getC2bTradeTime());
                TextView textView = (TextView) findView(R.id.c2bTime);
                Intrinsics.checkExpressionValueIsNotNull(textView, "c2bTime");
                StaticCommonBean staticCommonBean = c2bInfo;
                String resValue;
                // A missing bean or a missing value both give an empty label rather than the text
                // "null".
                if (staticCommonBean == null || (resValue = staticCommonBean.getResValue()) == null) {
                    resValue = "";
                }
                textView.setText(resValue);
            }
        });
    }


    /**
     * Requests the single-transaction limits for pay channel 400; on a successful reply it
     * replaces minAmount and maxAmount and writes the range label, while any other reply keeps the
     * defaults.
     */
    public final void queryTransLimit() {
        showLoading();
        HashMap hashMap = new HashMap();
        hashMap.put("payChannel", Integer.valueOf(400));
        Observable observable = TradeApiProvider.getApi().getTransLimit(RequestBodyFactory.mapToRawBody(hashMap));
        Intrinsics.checkExpressionValueIsNotNull(observable, "TradeNetWork.getAuthApi(…elp.mapToRawBody(params))");
        RequestUtilsKt.request(observable, this, new BaseObserver<ResponseInfo<TransLimitResult>>(this) {

            @Override
            public void onNext(ResponseInfo<TransLimitResult> responseInfo) {
                Intrinsics.checkParameterIsNotNull(responseInfo, "t");
                if (responseInfo.isSuccessResult()) {
                    ScanGatheringActivity.this.setMaxAmount(responseInfo.getData().getSinglePayTransLimitAmount());
                    ScanGatheringActivity.this.setMinAmount(responseInfo.getData().getSinglePayTransLimitMinAmount());
                    TextView textView = (TextView) findView(R.id.tvPaymentLimit);
                    StringBuilder sb = new StringBuilder();
                    sb.append("单笔限额");
                    sb.append(FormatUtils.formatLimitAmount(ScanGatheringActivity.this.getMinAmount()));
                    sb.append(" - ");
                    sb.append(FormatUtils.formatLimitAmount(ScanGatheringActivity.this.getMaxAmount()));
                    sb.append(" ");
                    textView.setText(sb.toString());
                }
            }
        });
    }

    /**
     * A null scan result is sent as an empty code; the amount is read from the field at this
     * moment, not when it was validated. The loading text stays up through polling until
     * openResultPage hides it.
     */
    public final void submitPayment(String authCode) {
        showLoadingText("交易中");
        HashMap hashMap = new HashMap();
        hashMap.put("authCode", authCode != null ? authCode : "");
        hashMap.put("amount", Long.valueOf(getAmountInCents()));
        Observable observable = TradeApiProvider.getApi().placeBToCOrder(RequestBodyFactory.mapToRawBody(hashMap));
        Intrinsics.checkExpressionValueIsNotNull(observable, "TradeNetWork.getAuthApi(…elp.mapToRawBody(parmas))");
        RequestUtilsKt.request(observable, this, new BaseObserver<ResponseInfo<BtoCOrderDetail>>() {

            @Override
            public void onNext(ResponseInfo<BtoCOrderDetail> responseInfo) {
                Intrinsics.checkParameterIsNotNull(responseInfo, "t");
                if (responseInfo.isSuccessResult()) {
                    ScanGatheringActivity.this.orderDetail = responseInfo.getData();
                    // The previous order's result is not this order's.
                    ScanGatheringActivity.this.orderQueryResult = null;
                    ScanGatheringActivity.this.startCountdown();
                    // The first status query goes out at once; later ones are queued by the reply
                    // handler.
                    ScanGatheringActivity.this.queryOrderStatus();
                    return;
                }
                // Without a successful order no countdown or polling starts, so loading is hidden
                // here.
                ScanGatheringActivity.this.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                super.onError(e);
                ScanGatheringActivity.this.hideLoading();
            }
        });
    }

    /**
     * Returns false with a toast for an empty field or an amount outside the limits. For example,
     * with limits 100 to 500000 cents, "12.5" gives 1250.0 and passes, while "0.5" gives 50.0 and
     * fails.
     */
    public final boolean validateAmount() {
        EditText editText = (EditText) findView(R.id.etAmount);
        Intrinsics.checkExpressionValueIsNotNull(editText, "etAmount");
        Editable text = editText.getText();
        if (text == null || text.length() == 0) {
            showToast("请填写金额");
            return false;
        }
        EditText amountInput = (EditText) findView(R.id.etAmount);
        Intrinsics.checkExpressionValueIsNotNull(amountInput, "etAmount");
        // The product is compared unrounded, unlike getAmountInCents.
        double parseDouble = (double) (Double.parseDouble(amountInput.getText().toString()) * 100);
        if (parseDouble < ((double) minAmount) || parseDouble > ((double) maxAmount)) {
            showToast("不在单笔限额内");
            return false;
        }
        return true;
    }

    public final long getAmountInCents() {
        EditText editText = (EditText) findView(R.id.etAmount);
        Intrinsics.checkExpressionValueIsNotNull(editText, "etAmount");
        // Rounded to the cent, so a binary rounding result such as 1233.9999 becomes 1234 cents;
        // this value is what gets charged.
        return Math.round(Double.parseDouble(editText.getText().toString()) * 100);
    }

    /**
     * Queries the current order with its trade number and the year-month part of its pay time,
     * converted from "yyyyMMddHHmmss" to "yyyyMM". A status other than 300 is final and opens the
     * result page. Status 300 queues another query after 3000 ms while more than 5 seconds remain,
     * e.g. at 6 seconds left it re-queues, at 5 it stops and the countdown end decides. A
     * non-success reply queues nothing.
     */
    public final void queryOrderStatus() {
        BtoCOrderDetail detail = this.orderDetail;
        if (detail != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("outTradeNo", detail.getOutTradeNo());
            hashMap.put("tradeDate", DateUtils.convertDateFormat(detail.getPayOrderTime(), "yyyyMMddHHmmss", "yyyyMM"));
            Observable observable = TradeApiProvider.getApi().queryOrder(RequestBodyFactory.mapToRawBody(hashMap));
            Intrinsics.checkExpressionValueIsNotNull(observable, "TradeNetWork.getAuthApi(…elp.mapToRawBody(parmas))");
            RequestUtilsKt.request(observable, this, new BaseObserver<ResponseInfo<OrderQueryResult>>() {

                @Override
                public void onNext(ResponseInfo<OrderQueryResult> responseInfo) {
                    Intrinsics.checkParameterIsNotNull(responseInfo, "t");
                    if (responseInfo.isSuccessResult()) {
                        ScanGatheringActivity.this.orderQueryResult = responseInfo.getData();
                        OrderQueryResult orderQueryResult = responseInfo.getData();
                        long orderStatus = (long) 300;
                        if (orderQueryResult.getOrderStatus() != orderStatus) {
                            ScanGatheringActivity.this.openResultPage(responseInfo.getData());
                        } else if (ScanGatheringActivity.this.getCountdownSeconds() - 5 > 0) {
                            ScanGatheringActivity.this.getHandler().sendEmptyMessageDelayed(ScanGatheringActivity.this.getQueryMessage(), 3000);
                        }
                    }
                }

                // Stores the handle so openResultPage and onDestroy can cancel the pending
                // request.
                @Override
                public void onSubscribe(Disposable disposable) {
                    Intrinsics.checkParameterIsNotNull(disposable, "d");
                    ScanGatheringActivity.this.queryDisposable = disposable;
                }
            });
        }
    }

    public final void startCountdown() {
        // Ticks once per second; tick 60 ends the wait and shows whatever the last query returned,
        // which may be null. The count starts full, so a status reply before the first tick polls.
        setCountdownSeconds(60);
        // Each tick lowers countdownSeconds, which the status reply reads to decide whether to
        // poll again.
        IntervalTimer.subscribeInterval(1000, new IntervalTimer.TickListener() {

            @Override
            public void onSubscribe(Disposable disposable) {
                Intrinsics.checkParameterIsNotNull(disposable, "disposable");
                ScanGatheringActivity.this.countdownDisposable = disposable;
            }

            @Override
            public void onTick(long count) {
                ScanGatheringActivity.this.setCountdownSeconds(60 - count);
                if (count == 60) {
                    // With a null last result the timers are disposed and loading hides, and no
                    // page opens.
                    ScanGatheringActivity.this.openResultPage(ScanGatheringActivity.this.orderQueryResult);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 100 is the one onClick uses to open the scanner, and the "result" extra
        // carries the scanned code that becomes authCode.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            submitPayment(intent != null ? intent.getStringExtra("result") : null);
        }
    }

    /**
     * The scan button requires, in order, merchant scan access, a valid amount and the camera
     * permission before the scanner opens for request code 100.
     */
    public final void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        int id = view.getId();
        if (id == R.id.rlModifyBank) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/auth/modifyCardTip").navigation(this);
        } else if (id == R.id.tvScan) {
            if (!scanCodeEnabled) {
                showToast("您尚未入驻成功，暂不支持交易");
            } else if (validateAmount()) {
                RxPermissions permissions = rxPermissions;
                if (permissions != null) {
                    permissions.request("android.permission.CAMERA").subscribe(new Consumer<Boolean>() {

                        @Override
                        public final void accept(Boolean granted) {
                            // The scanner opens only with the camera permission granted.
                            if (granted) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/business/scan").navigation(ScanGatheringActivity.this, 100);
                        }
                    });
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mRxPermissions");
                    throw null;
                }
            }
        }
    }

    /**
     * Reached from a final status reply and from the countdown end; each path disposes both the
     * countdown and the status query so the other path stops. With a result it opens
     * GatheringResultActivity and clears the amount for the next payment.
     */
    public final void openResultPage(OrderQueryResult result) {
        Disposable disposable = countdownDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        Disposable queryDisp = queryDisposable;
        if (queryDisp != null) {
            queryDisp.dispose();
        }
        if (result != null) {
            Intent intent = new Intent(this, GatheringResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
            hideLoading();
            ((EditText) findView(R.id.etAmount)).setText("");
        } else {
            hideLoading();
        }
    }

    /**
     * The layout is set before initView, which reads its views.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.trade_activity_scan_gathering);
        initNavigationBar(true, "扫码收款");
        initTransparentStatusBar(false);
        initView();
    }

    /**
     * Besides disposing both subscriptions, it drops any queued poll message so no status query
     * starts after the activity is gone.
     */
    @Override
    public void onDestroy() {
        Disposable disposable = countdownDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        Disposable queryDisp = queryDisposable;
        if (queryDisp != null) {
            queryDisp.dispose();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final long getCountdownSeconds() {
        return countdownSeconds;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final long getMaxAmount() {
        return maxAmount;
    }

    public final long getMinAmount() {
        return minAmount;
    }

    public final int getQueryMessage() {
        return queryMessage;
    }

    public final void setMinAmount(long minAmount) {
        this.minAmount = minAmount;
    }

    public final void setMaxAmount(long maxAmount) {
        this.maxAmount = maxAmount;
    }

    public final void setScanCodeEnabled(boolean scanCodeEnabled) {
        this.scanCodeEnabled = scanCodeEnabled;
    }

    public final void setCountdownSeconds(long countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    public final void setC2bInfo(StaticCommonBean c2bInfo) {
        this.c2bInfo = c2bInfo;
    }

    /**
     * Caches each view by id after its first lookup; an id that finds no view stores null, which
     * reads as absent, so it is looked up again on later calls.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
