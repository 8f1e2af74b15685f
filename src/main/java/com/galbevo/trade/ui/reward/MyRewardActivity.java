/*
 * Shows the reward balance with two tabs, balance details and withdrawal records, in a ViewPager
 * linked to a sliding tab strip. initView builds the pages, binds the settlement bank label from
 * merchant LiveData and loads account info, which fills the balance and makes withdrawal possible.
 * Tapping withdraw opens WithdrawActivity for a result with the balance, and a successful return
 * reloads the balance and refreshes the record tab.
 */
package com.galbevo.trade.ui.reward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.AccountInfo;

import ui.adapter.FragmentAdapter;
import app.network.BaseObserver;
import app.network.RequestBodyFactory;
import app.util.FormatUtils;
import app.merchant.MerchantManager;
import app.resource.RequestUtilsKt;
import app.trade.api.TradeApiProvider;
import app.module.trade.ui.reward.FragmentFactory;
import app.module.trade.ui.reward.RewardBaseActivity;
import app.module.trade.ui.reward.WithdrawRecordFragment;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * <p>
 * 我的奖励页面
 */
public final class MyRewardActivity extends RewardBaseActivity {
    /**
     * Titles match the order of fragments: index 0 is the balance page and index 1 the withdrawal
     * records.
     */
    public final String[] tabTitles = new String[]{"余额明细", "提现记录"};
    public final ArrayList<Fragment> fragments = new ArrayList();
    /**
     * Null until loadAccountInfo succeeds; a withdraw tap does nothing until then.
     */
    public AccountInfo accountInfo;
    /**
     * Kept so the record list can be refreshed after a successful withdrawal.
     */
    public WithdrawRecordFragment withdrawRecordFragment;
    public FragmentAdapter pagerAdapter;
    public HashMap viewCache;
    /**
     * Must be assigned before initView, which throws if it is still null.
     */
    public MerchantManager appCache;

    /**
     * Adds the two pages in tab order, attaches the adapter and tab strip, observes merchant info
     * and then loads the balance. Each null check ends in an uninitialized-property error instead
     * of continuing.
     */
    public final void initView() {
        ArrayList<Fragment> arrayList = this.fragments;
        arrayList.add(FragmentFactory.Companion.newInstance());
        WithdrawRecordFragment recordFragment = WithdrawRecordFragment.Companion.newInstance();
        this.withdrawRecordFragment = recordFragment;
        ArrayList<Fragment> pages = this.fragments;
        if (recordFragment != null) {
            pages.add(recordFragment);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
            this.pagerAdapter = new FragmentAdapter(supportFragmentManager, this.fragments, this.tabTitles);
            ViewPager vp = (ViewPager) findView(R.id.vp);
            Intrinsics.checkExpressionValueIsNotNull(vp, "vp");
            FragmentAdapter fragmentAdapter = this.pagerAdapter;
            if (fragmentAdapter != null) {
                vp.setAdapter(fragmentAdapter);
                ((SlidingTabLayout) findView(R.id.tab)).setViewPager((ViewPager) findView(R.id.vp));
                ViewPager pager = (ViewPager) findView(R.id.vp);
                Intrinsics.checkExpressionValueIsNotNull(pager, "vp");
                // A limit of 2 covers both pages, so neither page is destroyed while the user
                // swipes.
                pager.setOffscreenPageLimit(2);
                MerchantManager mAppCache = this.appCache;
                if (mAppCache != null) {
                    // The label is bank name, a spaced bar, then the card number and a trailing
                    // space, e.g. name "B" and card "1234" give "B  |  1234 ".
                    mAppCache.getMerchantInfoLiveData().observe(this, new Observer<MerchantInfo>() {
                        @Override
                        public void onChanged(MerchantInfo merchantInfo) {
                            TextView textView = (TextView) MyRewardActivity.this.findView(R.id.tvSettleBank);
                            StringBuilder sb = new StringBuilder();
                            String cardNo = null;
                            sb.append(merchantInfo != null ? merchantInfo.getSettleBankName() : null);
                            sb.append("  |  ");
                            if (merchantInfo != null) {
                                cardNo = merchantInfo.getSettleCardNo();
                            }
                            sb.append(cardNo);
                            sb.append(' ');
                            textView.setText(sb.toString());
                        }
                    });
                    loadAccountInfo();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mAppCache");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mWithdrawRecordFragment");
        throw null;
    }

    /**
     * Sends an empty request body; a successful reply stores the account and shows its formatted
     * balance, while any other reply leaves the old balance and accountInfo in place.
     */
    public final void loadAccountInfo() {
        showLoading();
        Observable observable = TradeApiProvider.getApi().getAccountInfo(RequestBodyFactory.createEmptyRequestBody());
        Intrinsics.checkExpressionValueIsNotNull(observable, "TradeNetWork.getAuthApi(…questHelp.commonParams())");
        RequestUtilsKt.request(observable, this, new BaseObserver<ResponseInfo<AccountInfo>>(this) {
            @Override
            public void onNext(ResponseInfo<AccountInfo> responseInfo) {
                Intrinsics.checkParameterIsNotNull(responseInfo, "t");
                if (responseInfo.isSuccessResult()) {
                    AccountInfo data = responseInfo.getData();
                    MyRewardActivity.this.accountInfo = data;
                    TextView textView = (TextView) MyRewardActivity.this.findView(R.id.tvBalanceAmount);
                    textView.setText(FormatUtils.formatAmount(responseInfo.getData().getBalanceAmount()));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 100 matches the withdraw screen opened in onClick, so only a successful
        // withdrawal triggers both reloads.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            loadAccountInfo();
            WithdrawRecordFragment recordFragment = this.withdrawRecordFragment;
            if (recordFragment != null) {
                recordFragment.refresh();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mWithdrawRecordFragment");
                throw null;
            }
        }
    }

    /**
     * The change-card button opens the settlement card route; the withdraw button acts only once
     * accountInfo is loaded and passes its balance to WithdrawActivity.
     */
    public final void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        int id = view.getId();
        if (id != R.id.tvChangeBankCard) {
            AccountInfo info = this.accountInfo;
            if (id == R.id.tvWithdraw && info != null) {
                Intent intent = new Intent(this, WithdrawActivity.class);
                intent.putExtra("balanceAmount", info.getBalanceAmount());
                startActivityForResult(intent, 100);
            }
        } else {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/auth/settlementCard").navigation();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initView, which looks up its views.
        setContentView(R.layout.trade_activity_my_reward);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true, "我的奖励");
        initView();
    }

    /**
     * Caches each view by id after its first lookup; a null result is looked up again next time.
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
