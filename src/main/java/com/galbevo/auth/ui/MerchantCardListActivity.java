/*
 * Shows a paged list of BankInfo entries fetched through findCreditCard, ten per page, with
 * pull-to-refresh and load-more handled by a SmartRefreshLayout. initView sets up the list,
 * listeners and adapter, then triggers autoRefresh, which leads through onRefresh to loadData for
 * page 1. onLoadMore requests further pages until the adapter's size reaches totalCount. The
 * observer fills the shared adapter and updates totalCount, and pageIndex carries the page number
 * between requests. Tapping rlAuth opens MerchantCardAuthActivity, and a RESULT_OK return reloads
 * the list from the first page.
 */
package com.galbevo.auth.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.auth.R;
import com.galbevo.auth.entity.BankInfo;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import common.app.auth.adapter.BankCardAdapter;
import auth.service.ApiProvider;
import app.network.BaseObserver;
import app.network.RequestBodyFactory;
import app.base.BaseActivity;
import app.base.RefreshMode;
import app.resource.RequestUtilsKt;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.HashMap;

public final class MerchantCardListActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener {
    public BankCardAdapter adapter;
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_merchant_card_list);
        initStatusBar(R.color.common_bg_white,true);
        initNavigationBar(true,"");
        initView();
    }

    public final void onClick(View v) {
        if (v.getId() == R.id.rlAuth){
            // Request code 100 is the value onActivityResult checks to recognise this launch.
            startActivityForResult(new Intent(this,MerchantCardAuthActivity.class),100);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as a back press on the auth screen, leaves the list
        // unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK){
            ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).autoRefresh();
        }
    }

    /**
     * Number of the page last asked for; reset to 1 by a refresh, and moved up or back only in
     * loadData and its observer.
     */
    public int pageIndex = 1;
    /**
     * Server-reported item total, set on each successful page; 0 before the first response.
     */
    public int totalCount;

    public final void initView() {
        RecyclerView rvList = (RecyclerView) _$_findCachedViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).setOnRefreshListener((OnRefreshListener)this);
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).setOnLoadMoreListener((OnLoadMoreListener)this);
        adapter = new BankCardAdapter();
        rvList.setAdapter(adapter);
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).autoRefresh();

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData(RefreshMode.PulltoRefresh);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        com.chad.library.adapter.base.BaseQuickAdapter currentAdapter = adapter;

        // Example with pages of 10 and totalCount 15: at 10 items page 2 is requested; at 15 items
        // no request is made and the layout shows no more data.
        if (currentAdapter.getData().size() >= totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            loadData(RefreshMode.LoadMore);
        }
    }

    public final void loadData(RefreshMode type) {
        switch(type) {
            case PulltoRefresh:
                pageIndex = 1;
                break;
            case LoadMore:
                // Incremented before the request and rolled back when it fails, so a failed page
                // is asked for again next time.
                ++pageIndex;
                break;
            default:
                break;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 10);
        Observable source = ApiProvider.getApi().findCreditCard(RequestBodyFactory.createRequestBody(map));
        RequestUtilsKt.request(source, (BaseActivity)this, new BaseObserver<ResponseInfo<PagingBean<BankInfo>>>() {
            @Override
            public void onNext(ResponseInfo<PagingBean<BankInfo>> response) {
                SmartRefreshLayout layout = (SmartRefreshLayout) MerchantCardListActivity.this._$_findCachedViewById(R.id.refreshLayout);
                // Passes true whenever a response arrives, whether or not its result is a success;
                // onError passes false.
                MerchantCardListActivity.this.setRefreshMode(type, true, layout);
                if (response.isSuccessResult()) {
                    PagingBean<BankInfo> data = response.getData();
                    // Updating the total on each page keeps the onLoadMore check in step with the
                    // server.
                    MerchantCardListActivity.setTotalCount(MerchantCardListActivity.this, data.getDataTotal());
                    switch(type) {
                        case PulltoRefresh:
                            // A refresh replaces the list contents with page 1.
                            MerchantCardListActivity.getAdapter(MerchantCardListActivity.this).setNewData(data.getData());
                            break;
                        case LoadMore: {
                            com.chad.library.adapter.base.BaseQuickAdapter quickAdapter = MerchantCardListActivity.getAdapter(MerchantCardListActivity.this);
                            Collection list = data.getData();
                            // A load-more appends the new page after the items already shown.
                            quickAdapter.addData(list);
                            break;
                        }
                        default:
                            break;
                    }

                } else if (type == RefreshMode.LoadMore) {
                    // Undoes the increment made before the request, e.g. pageIndex 3 returns to 2,
                    // so the same page is asked for on the next load-more; a refresh needs no undo
                    // since it always uses page 1.
                    pageIndex--;
                }

            }

            @Override
            public void onError(Throwable e) {
                SmartRefreshLayout layout = (SmartRefreshLayout) MerchantCardListActivity.this._$_findCachedViewById(R.id.refreshLayout);
                MerchantCardListActivity.this.setRefreshMode(type, false, layout);
                if (type == RefreshMode.LoadMore) pageIndex--;
                super.onError(e);
            }
        });
    }

    /**
     * Keeps found views in a map keyed by id; a stored null counts as a miss, so an unresolved id
     * is searched again.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Static accessors that let the anonymous observer in loadData read the adapter and set
     * totalCount.
     */
    public static final BankCardAdapter getAdapter(MerchantCardListActivity activity) {
        return activity.adapter;
    }

    public static final void setTotalCount(MerchantCardListActivity activity, int totalCount) {
        activity.totalCount = totalCount;
    }
}
