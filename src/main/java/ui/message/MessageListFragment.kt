package ui.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseLoadingFragment
import app.base.RefreshMode
import app.peltedor.adapter.SysMsgAdapter
import app.net.kss.KssNetWork as KssApiHolder
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.resource.request
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.peltedor.R
import com.galbevo.peltedor.entity.MsgPageBean
import com.galbevo.peltedor.entity.MsgType
import com.galbevo.peltedor.entity.SysMsgBean
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_message_list.*

/**
 * 消息列表Fragment
 */
class MessageListFragment : BaseLoadingFragment(), OnRefreshListener, OnLoadMoreListener, RefreshCallback {

    private lateinit var adapter: SysMsgAdapter
    // Pages start at 1. The index changes before each request and is rolled back if a load-more
    // fails.
    private var pageIndex = 1
    // Server dataTotal, used to stop load-more once every item is shown.
    private var totalCount = 0
    // Local copy of the server's unread count. It goes down by one per message marked read and is
    // reset by every page load.
    private var unreadCount = 0

    companion object {
        fun newInstance(): MessageListFragment {
            val fragment = MessageListFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments // 目前不读取任何参数
    }

    override fun refresh() {
        // The synthetic view is null before the view exists or after it is destroyed, hence the
        // safe call.
        refreshLayout?.autoRefresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        rvList.layoutManager = LinearLayoutManager(context)
        adapter = SysMsgAdapter()
        adapter.setEmptyLayout(R.layout.layout_sys_message_empty)
        rvList.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.data[position] as SysMsgBean

                // 如果消息未读，标记为已读并更新未读计数
                if (!item.isRead) {
                    // The item is marked read only after the detail request succeeds. Navigation
                    // below does not wait for it.
                    requestMessageDetail(item.id) {
                        item.isRead = true
                        adapter.notifyItemChanged(position)
                        // 减少未读数
                        unreadCount--
                        // 更新MessageFragment的未读徽标
                        updateParentBadge(unreadCount)
                    }
                }

                // 处理消息跳转
                val msgType = item.msgType
                // Only HTML and URL messages open a screen; other types are just marked read.
                if (msgType == MsgType.HTML.value) {
                    val detailModule = ARouter.getInstance().build("/business/msgDetail")
                    // For HTML the content is shown as the detail body. For URL it is used as the
                    // web page path.
                    detailModule.withString("MSG_TITLE", item.title)
                    detailModule.withString("MSG_DETAIL", item.content)
                    detailModule.navigation()
                } else if (msgType == MsgType.URL.value) {
                    val commonWeb = ARouter.getInstance().build("/business/commonWeb")
                    commonWeb.withString("path", item.content)
                    commonWeb.withString("title", item.title)
                    commonWeb.navigation()
                }
            }
        })
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // Fires onRefresh, which loads the first page.
        refreshLayout.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadMessages(RefreshMode.PulltoRefresh)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With dataTotal 25 and pages of 10, the list holds 25 after page 3, so the next load-more
        // stops here.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
            return
        }
        loadMessages(RefreshMode.LoadMore)
    }

    private fun loadMessages(mode: RefreshMode) {
        val params = HashMap<String, Any>()
        when (mode) {
            RefreshMode.PulltoRefresh -> pageIndex = 1
            RefreshMode.LoadMore -> pageIndex++
            else -> {
            }
        }
        params["pageIndex"] = pageIndex
        params["pageSize"] = 10
        // 200 is the same value sent as messageType in requestMessageDetail.
        params["showType"] = 200

        val observable = KssApiHolder.getApi().getMessageList(RequestBodyFactory.createRequestBody(params))
        request(observable, this, object : BaseObserver<ResponseInfo<MsgPageBean<SysMsgBean>>>() {
            override fun onNext(t: ResponseInfo<MsgPageBean<SysMsgBean>>) {
                // Any delivered response finishes the indicator as a success; only onError passes
                // false.
                handleRefreshResult(mode, true, refreshLayout)
                if (t.isSuccessResult()) {
                    val data = t.data
                    val pageData = data.pageData
                    totalCount = pageData.dataTotal
                    // The server count replaces any local decrements from items read since the
                    // last load.
                    unreadCount = data.unreadNo

                    // 更新MessageFragment的未读徽标
                    updateParentBadge(data.unreadNo)

                    when (mode) {
                        RefreshMode.PulltoRefresh -> {
                            // Refresh replaces the list and load-more appends to it.
                            adapter.setNewData(pageData.data)
                        }

                        RefreshMode.LoadMore -> {
                            adapter.addData(pageData.data)
                        }
                        else -> {}
                    }
                } else if (mode == RefreshMode.LoadMore) {
                    // Step back so the next load-more asks for the same page again.
                    pageIndex--
                }
            }

            override fun onError(e: Throwable) {
                // Same rollback when the request errors.
                if (mode == RefreshMode.LoadMore) pageIndex--
                handleRefreshResult(mode, false, refreshLayout)
                super.onError(e)
            }
        })
    }

    /**
     * 请求消息详情
     */
    private fun requestMessageDetail(messageId: String, callback: (Any) -> Unit) {
        val params = HashMap<String, Any>()
        params["messageType"] = 200
        params["messageId"] = messageId
        KssApiHolder.getApi().getMessageDetail(RequestBodyFactory.createRequestBody(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilDestroy())
            .subscribe(MessageDetailCallback(callback))
    }

    fun updateParentBadge(badge: Int) {
        // requireParentFragment throws when this fragment has no parent fragment. The badge is
        // updated only inside MessageFragment.
        if (requireParentFragment() is MessageFragment) {
            (requireParentFragment() as MessageFragment).updateUnreadBadge(2, badge)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
