/*
 * Shows one month of trades in a paged list that can be filtered by status, with a success total
 * and count above the list. onCreate must call initTimePicker before initList: initList's
 * autoRefresh leads through onRefresh to loadData, which reads the lateinit month parameter that
 * the picker setup fills in. The month picker, the status popup and the list's refresh and
 * load-more callbacks all end in loadData. loadData builds its request from the shared fields
 * status, mSelectTimeParam and pageIndex. Successful responses update dataTotal, and onLoadMore
 * checks dataTotal before it fetches another page.
 */
package com.galbevo.trade.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.popup2.ListSelectPopup
import app.resource.request
import app.base.BaseActivity
import app.base.RefreshMode
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.util.FormatUtils
import app.util.DateUtils as TimeUitl
import app.trade.adapter.TradeListAdapter
import app.trade.api.TradeApiProvider as TradeNetWork
import trade.ui.quota.TradeQuotaPopup
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.trade.R
import com.galbevo.trade.entity.PageDataBean
import com.galbevo.trade.entity.TradeInfo
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.trade_activity_account_book.*
import java.util.Calendar
import java.util.Date

/**
 * desc   : 账本
 */
class AccountBookActivity : BaseActivity(), OnTimeSelectListener,
    OnRefreshListener, com.scwang.smart.refresh.layout.listener.OnLoadMoreListener, ListSelectPopup.ItemSelectListener {


    /**
     * Status code sent to the server. 0 means no filter, and onItemSelected sets it from the popup
     * position.
     */
    private var status = 0

    /**
     * One-based page number. loadData resets it, increments it, or rolls it back.
     */
    private var pageIndex = 1

    private lateinit var mAdapter: TradeListAdapter

    private lateinit var mTimePicker: com.bigkoo.pickerview.view.TimePickerView

    /**
     * Month as a yyyyMM string sent as "month". It is lateinit and first set in initTimePicker to
     * the current month.
     */
    private lateinit var mSelectTimeParam: String

    private lateinit var mSelectPopup: ListSelectPopup

    private lateinit var mQuotaPopup: TradeQuotaPopup

    /**
     * Total row count reported by the last successful response. onLoadMore compares it with the
     * adapter size.
     */
    private var dataTotal = 0

    /**
     * The order matters: onItemSelected maps each index of this list to a status code.
     */
    private val titles = listOf("全部", "交易成功", "交易失败", "结算成功", "结算失败")

    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()

        val start = Calendar.getInstance()
        // Calendar months start at 0, so this is 1 May 2020, the earliest date the picker allows.
        start.set(2020, 4, 1)

        val tvRight = findViewById<TextView>(R.id.tv_right)
        tvRight.text = "额度费率"
        tvRight.visibility = View.VISIBLE
        tvRight.setOnClickListener(QuotaRateClickListener)

        mSelectPopup = ListSelectPopup(this)
        mSelectPopup.setItems(titles)
        mSelectPopup.setListener(this)

        tvTime.text = TimeUitl.getTime(selectedDate.time, "yyyy年MM月")
        mSelectTimeParam = TimeUitl.getTime(selectedDate.time, "yyyyMM")
        // The picker opens on the current date and cannot go past it. Its callback target is this
        // activity's onTimeSelect.
        mTimePicker =
            com.bigkoo.pickerview.builder.TimePickerBuilder(
                this,
                this
            ).let {
                it.setDate(selectedDate)
                it.setRangDate(start, selectedDate)
                // Only the first two picker columns are enabled, which matches the yyyy年MM月 label.
                it.setType(booleanArrayOf(true, true, false, false, false, false))
                it.setDividerColor(androidx.core.content.ContextCompat.getColor(this, R.color.common_line))
                it.setTextColorCenter(androidx.core.content.ContextCompat.getColor(this, R.color.custom_txt_color))
                it.setTextColorOut(androidx.core.content.ContextCompat.getColor(this, R.color.custom_light_txt_color))
                it.setContentTextSize(16)
                it.setLineSpacingMultiplier(2.5f)
                it.isCenterLabel(false)
                it.setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view, object : com.bigkoo.pickerview.listener.CustomListener {
                    override fun customLayout(v: View) {
                        val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
                        val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                        tvFinish.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // returnData hands the chosen date to onTimeSelect, which updates
                                // the label and mSelectTimeParam. It has to run before autoRefresh
                                // so that the refresh uses the new month.
                                mTimePicker.returnData()
                                mTimePicker.dismiss()
                                refreshLayout.autoRefresh()
                            }
                        })
                        tvCancel.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                mTimePicker.dismiss()
                            }
                        })
                    }
                })
                it.build()
            }

    }

    private fun initList() {

        mQuotaPopup = TradeQuotaPopup(this)
        mQuotaPopup.setAlignBackground(true)

        rvList.layoutManager = LinearLayoutManager(context)

        // The casts pick the SmartRefresh listener interfaces that this activity implements.
        refreshLayout.setOnRefreshListener(this as OnRefreshListener)
        refreshLayout.setOnLoadMoreListener(this as com.scwang.smart.refresh.layout.listener.OnLoadMoreListener)

        mAdapter = TradeListAdapter()
        rvList.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = mAdapter.data[position] as TradeInfo
                val i = Intent(this@AccountBookActivity, TradeDetailActivity::class.java)
                i.putExtra("id", data.id)
                // Passes the first six characters of createTime's string form as "time". substring
                // throws if that string is shorter than six characters.
                i.putExtra("time", data.createTime.toString().substring(0, 6))
                startActivity(i)
            }
        })
        // Starts the first load: autoRefresh calls onRefresh, which loads page 1.
        refreshLayout.autoRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trade_activity_account_book)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "账本")

        initTimePicker()
        initList()
    }

    /**
     * Picks the popup or picker to show by the clicked view's id.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.rlQuota -> {
                mQuotaPopup.showPopupWindow(rlQuota)
            }
            R.id.llTime -> {
                mTimePicker.show()
            }
            R.id.rlScreen -> {
                mSelectPopup.showPopupWindow()
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(RefreshMode.PulltoRefresh)
    }

    override fun onTimeSelect(date: Date, v: View) {
        tvTime.text = TimeUitl.getTime(date, "yyyy年MM月")
        mSelectTimeParam = TimeUitl.getTime(date, "yyyyMM")
        loadData(RefreshMode.PulltoRefresh)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Stops paging once the adapter holds at least dataTotal rows. For example, with 25 rows
        // in total and 30 already loaded, no request is sent.
        if (mAdapter.data.size >= dataTotal) {
            refreshLayout.setNoMoreData(true)
        } else {
            loadData(RefreshMode.LoadMore)
        }
    }

    /**
     * Translates the popup position into the server's status code. For example, position 2
     * ("交易失败") sends 100. Any position outside 0 to 4 leaves status unchanged and still refreshes.
     */
    override fun onItemSelected(position: Int) {
        when (position) {
            0 -> {
                status = 0
            }
            1 -> {
                status = 200
            }
            2 -> {
                status = 100
            }
            3 -> {
                status = 400
            }
            4 -> {
                status = 300
            }
        }
        refreshLayout.autoRefresh()
    }

    /**
     * A pull-to-refresh resets to page 1. A load-more moves to the next page before the request is
     * sent, and back again when the request fails.
     */
    private fun loadData(type: RefreshMode) {
        when (type) {
            RefreshMode.PulltoRefresh -> {
                pageIndex = 1
            }
            RefreshMode.LoadMore -> {
                pageIndex++
            }
        }

        val params = HashMap<String, Any>()
        // Omitting the key rather than sending 0 is how the request asks for all statuses.
        if (status != 0) {
            params.put("status", status)
        }

        params["month"] = mSelectTimeParam
        params["pageIndex"] = pageIndex
        // Page size is fixed at 10, so a dataTotal of 25 is fetched as pages 1, 2 and 3.
        params["pageSize"] = 10
        // Clears an earlier no-more-data state, so load-more works again after a new month or
        // filter.
        refreshLayout.resetNoMoreData()
        request(TradeNetWork.getAuthApi().getTrades(RequestBodyFactory.mapToRawBody(params)), this, object : BaseObserver<ResponseInfo<PageDataBean>>() {

            override fun onNext(t: ResponseInfo<PageDataBean>) {
                // Ends the refresh or load-more animation before the result is checked, so a
                // failed result still stops the spinner.
                setRefreshMode(type, true, refreshLayout)
                if (t.isSuccessResult()) {
                    dataTotal = t.data.pageData.dataTotal

                    if (status == 100 || status == 300) {
                        tvTotalAmount.text = FormatUtils.formatAmount(t.data.successAmount).toString()
                        tvAccountNumber.text = t.data.successNo.toString()
                    } else {
                        tvTotalAmount.text = FormatUtils.formatAmount(t.data.successAmount).toString()
                        tvAccountNumber.text = t.data.successNo.toString()
                    }
                    when (type) {
                        RefreshMode.PulltoRefresh -> {
                            // A refresh replaces the list, while load-more appends the new page
                            // after the rows already shown.
                            mAdapter.setList(t.data.pageData.data)
                        }
                        RefreshMode.LoadMore -> {
                            mAdapter.addData(t.data.pageData.data)
                        }
                    }
                } else if (type == RefreshMode.LoadMore) {
                    // A rejected load-more restores the page number, so the next attempt requests
                    // the same page again.
                    pageIndex--
                }
            }

            override fun onError(e: Throwable) {
                setRefreshMode(type, false, refreshLayout)
                // Same rollback as a rejected result, applied when the request itself fails.
                if (type == RefreshMode.LoadMore) pageIndex--
                super.onError(e)
            }
        })
    }

    /**
     * A stateless singleton that opens the quota-rate screen through the "/trade/quotaRate"
     * ARouter path.
     */
    object QuotaRateClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/trade/quotaRate").navigation()
        }
    }

}
