/*
 * Shows one VIP tier's rate table. The title and tier id come from the arguments set by
 * Factory.newInstance; onViewCreated calls initView, which sets the title and calls loadRates.
 * loadRates shows loading, posts the id as vipId through KssNetWork, and on success bindRates
 * fills four rate rows through bindRateRow plus four settlement notes. Views come from
 * findCachedView, whose map is emptied in onDestroyView so a recreated view never reads stale
 * entries.
 */
package app.ui.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseLoadingFragment;
import app.merchant.MerchantManager;
import app.net.kss.KssNetWork;
import app.network.BaseObserver;
import app.network.RequestBodyFactory;
import app.resource.RequestUtilsKt;
import app.util.FormatUtils;

import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.peltedor.R;
import com.galbevo.trade.entity.RateConfig;
import com.galbevo.peltedor.entity.SvipRateBean;

import java.util.HashMap;

public final class RateDisplayFragment extends BaseLoadingFragment {
    /**
     * Maps a view id to the View found under getView(); created on the first lookup.
     */
    public HashMap viewCache;
    public static final Factory FACTORY = new Factory();

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A missing entry or a cached null triggers a fresh findViewById; a null root view returns
        // null without caching anything.
        View cView = (View) viewCache.get(id);
        if (cView == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            cView = view.findViewById(id);
            viewCache.put(id, cView);
        }
        return cView;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached Views belong to the destroyed hierarchy, so keeping them would hand detached
        // widgets to the next onViewCreated.
        clearViewCache();
    }

    public RateDisplayFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(2131493004, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView();
    }

    public final void initView() {
        // Either value stays null when no arguments Bundle was set; newInstance always sets both
        // keys, though their values may be null.
        String tab = null;
        if (getArguments() != null) {
            tab = getArguments().getString("tab");
        }
        String id = null;
        if (getArguments() != null) {
            id = getArguments().getString("id");
        }
        TextView tvTitle = (TextView) findCachedView(R.id.tvTitle);
        tvTitle.setText(tab);

        loadRates(id);
    }

    public final void loadRates(String id) {
        showLoading();
        HashMap params = new HashMap();
        // A null id is sent as an empty string; the map becomes the request body through
        // RequestBodyFactory.
        params.put("vipId", id == null ? "" : id);
        io.reactivex.Observable stringObservable = KssNetWork.getApi().getSvipRate(RequestBodyFactory.createRequestBody(params));
        // RequestUtilsKt.request receives this fragment with the observable; both callbacks below
        // end the loading state started above.
        RequestUtilsKt.request(stringObservable, this, new BaseObserver<ResponseInfo<SvipRateBean>>() {
            @Override
            public void onNext(ResponseInfo<SvipRateBean> t) {
                // Any result hides the loading indicator; only a successful one binds the rates.
                if (t.isSuccessResult()) {
                    RateDisplayFragment rateDisplayFragment = RateDisplayFragment.this;
                    SvipRateBean first = t.getData();
                    rateDisplayFragment.bindRates(first);
                }
                RateDisplayFragment.this.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Loading is hidden before the base observer's own error handling runs.
                RateDisplayFragment.this.hideLoading();
                super.onError(e);
            }
        });
    }

    public final void bindRates(SvipRateBean ratebean) {
        // With no merchant info available, isDualMode stays false and every VIP column shows "--".
        RateConfig mRate = ratebean.getRateConfig();
        MerchantInfo merchantInfo = (MerchantInfo) MerchantManager.Companion.getInstance().getMerchantInfo().getValue();
        boolean isDualMode = false;
        if (merchantInfo != null) {
            isDualMode = merchantInfo.isDualMode();
        }

        View include1 = findCachedView(R.id.include1);
        // Rates are divided by 10000 as floats before the percent sign, so a stored 6000 renders
        // as "0.6%"; the highlight flag is FormatUtils.isEven of the row position, 1 to 4.
        bindRateRow(include1, "刷卡贷记卡",
            "" + mRate.getNormalCreditRate() / 10000f + "%",
            mRate.getDiscountCreditRate() / 10000f + "%", isDualMode, FormatUtils.isEven(1));

        View include2 = findCachedView(R.id.include2);
        bindRateRow(include2, "微信/支付宝",
            "" + mRate.getNormalWxAliRate() / 10000f + "%",
            mRate.getDiscountWxAliRate() / 10000f + "%", isDualMode, FormatUtils.isEven(2));

        View include3 = findCachedView(R.id.include3);
        bindRateRow(include3, "手机pay≤1千/银联二维码",
            "" + mRate.getNormalCloudRate() / 10000f + "%",
            mRate.getDiscountCloudRate() / 10000f + "%", isDualMode, FormatUtils.isEven(3));

        View include4 = findCachedView(R.id.include4);
        // Debit rows add a second line with the cap divided by 100; for an integer cap such as
        // 2550 that division truncates, giving 25.
        bindRateRow(include4, "刷卡借记卡",
            "" + mRate.getNormalDebitRate() / 10000f + "%\n（"
            + mRate.getNormalTop() / (long) 100 + "元封顶）",
            mRate.getDiscountDebitRate() / 10000f + "%\n（"
            + mRate.getDiscountTop() / (long) 100 + "元封顶）",
            isDualMode, FormatUtils.isEven(4));

        TextView tvSwipeCardText = (TextView) findCachedView(R.id.tvSwipeCardText);
        // Each settlement note embeds a per-transaction amount formatted by
        // FormatUtils.formatAmount.
        tvSwipeCardText.setText("刷卡：实时结算（"
                + FormatUtils.formatAmount(mRate.getDebitCreditNowAmount()) + "元/笔）");

        TextView tvPay1Text = (TextView) findCachedView(R.id.tvPay1Text);
        tvPay1Text.setText("手机pay单笔金额＞1000元，费率及结算与刷卡一致");

        TextView tvPay2Text = (TextView) findCachedView(R.id.tvPay2Text);
        tvPay2Text.setText("手机pay/银二单笔金额≤1000元；实时结算（"
                + FormatUtils.formatAmount(mRate.getQuickQrcodeNowAmount()) + "元/笔）");

        TextView tvWeixinText = (TextView) findCachedView(R.id.tvWeixinText);
        tvWeixinText.setText("支付宝/微信：实时结算（"
                +  FormatUtils.formatAmount(mRate.getWxAliNowAmount()) + "元/笔）");
    }

    public final void bindRateRow(View resId, String payType, String standard, String vip, boolean isDualMode, boolean isHighlighted) {
        // These views are looked up inside the given row rather than through findCachedView,
        // because all four rows use the same child ids.
        HcTextView tvPayType = (HcTextView) resId.findViewById(R.id.tvPayType);
        HcTextView tvStandardRate = (HcTextView) resId.findViewById(R.id.tvStandardRate);
        HcTextView tvVipRate = (HcTextView) resId.findViewById(R.id.tvVipRate);
        tvPayType.setText(payType);
        tvStandardRate.setText(standard);
        // Without dual mode the VIP rate becomes "--" while the standard rate still shows.
        tvVipRate.setText(isDualMode ? vip : "--");

        if (isHighlighted) {
            // requireContext throws when the fragment has no context, so rows can be bound only
            // while attached; the two color resources set highlighted and plain rows apart.
            resId.setBackgroundColor(androidx.core.content.ContextCompat.getColor(
                    requireContext(), 2131099679));
        } else {
            resId.setBackgroundColor(androidx.core.content.ContextCompat.getColor(
                    requireContext(), 2131099744));
        }
    }

    public static final class Factory {
        public Factory() {

        }

        /**
         * tab is the title shown and id is the id sent as vipId.
         */
        public final RateDisplayFragment newInstance(String tab, String id) {
            // Arguments go in a Bundle so they are restored when the system recreates the
            // fragment.
            RateDisplayFragment fragment = new RateDisplayFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tab", tab);
            bundle.putString("id", id);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
