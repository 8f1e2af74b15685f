package ui.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseLoadingFragment
import app.base.RefreshMode
import app.peltedor.adapter.SysMsgMultiAdapter
import app.net.kss.KssNetWork as KssApiHolder
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.resource.request
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.peltedor.R
import com.galbevo.peltedor.entity.MsgPageBean
import com.galbevo.peltedor.entity.MsgType
import com.galbevo.peltedor.entity.SysMsgBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap

// 消息列表页
class NoticeListFragment :
    BaseLoadingFragment(),
    OnRefreshListener,
    OnLoadMoreListener,
    RefreshCallback {

    /*===============
      = View =
     ===============*/
    private lateinit var adapter: SysMsgMultiAdapter

    /*===============
      =Data=
     ===============*/
    private var totalCount = 0
    /**
     * This holds the server's unreadNo from the last successful load and is lowered by one for
     * each message marked read since then.
     */
    private var unreadCount = 0
    /**
     * Pages are 1-based. A refresh resets the page to 1.
     */
    private var pageIndex = 1

    companion object {
        fun newInstance(): NoticeListFragment {
            return NoticeListFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Triggering autoRefresh goes through onRefresh. This does nothing once the view is gone.
     */
    override fun refresh() {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
    }

    private fun initViews() {
        val rvList: RecyclerView = requireView().findViewById(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter = SysMsgMultiAdapter(arrayListOf())
        adapter.setEmptyLayout(R.layout.common_empty_layout)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // Opening the message does not wait for the mark-read call. Both the request and the
        // navigation start on the same click.
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val msg = baseAdapter.data[position] as SysMsgBean

            // 先标记已读并更新未读角标
            if (!msg.isRead) {
                // The callback runs only when the server reports success. A failed call leaves the
                // message unread and the badge unchanged.
                markMessageRead(msg.id) {
                    msg.isRead = true
                    baseAdapter.notifyItemChanged(position)
                    // The local count drops only after the server has accepted the read. The next
                    // load replaces it with the server's number.
                    unreadCount--
                    notifyUnreadCount(unreadCount)
                }
            }

            // Message types other than HTML and URL are marked read but open nothing.
            when (msg.msgType) {
                // HTML 文本
                MsgType.HTML.value -> {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/business/msgDetail")
                        .withString("MSG_TITLE", msg.title)
                        .withString("MSG_DETAIL", msg.content)
                        .navigation()
                }

                // URL 链接
                MsgType.URL.value -> {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/business/commonWeb")
                        .withString("path", msg.content)
                        .withString("title", msg.title)
                        .navigation()
                }

                else -> {
                }
            }
        }

        //智能刷新
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // The listeners are set before this call, because the automatic refresh reaches onRefresh
        // to load the first page.
        refreshLayout.autoRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_msg_list3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // totalCount is 0 until a load succeeds, so load-more stops at once until then.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)//在所有数据全部加载完成后调用
        } else {
            loadMessages(RefreshMode.LoadMore)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadMessages(RefreshMode.PulltoRefresh)
    }

    private fun loadMessages(c: RefreshMode) {
        val map = HashMap<String, Any>()
        // LoadMore moves to the next page, so after page 2 it asks for page 3. Other modes keep
        // the current page.
        pageIndex = when (c) {
            RefreshMode.PulltoRefresh -> {
                1
            }
            RefreshMode.LoadMore -> {
                pageIndex + 1
            }
            else -> pageIndex
        }
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        map["showType"] = 100 // 固定写死
        val observable = KssApiHolder.getApi().getMsgPage(RequestBodyFactory.createRequestBody(map))
        request(
            observable,
            this,
            object : BaseObserver<ResponseInfo<MsgPageBean<SysMsgBean>>>() {
                override fun onNext(t: ResponseInfo<MsgPageBean<SysMsgBean>>) {
                    val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    // The refresh or load state is ended before the result code is checked, so an
                    // unsuccessful response also stops the indicator.
                    handleRefreshResult(c, true, refreshLayout)

                    if (t.isSuccessResult()) {
                        val tempData = t.data.pageData
                        totalCount = tempData.dataTotal
                        unreadCount = t.data.unreadNo
                        // The badge takes the server's unread count on every successful load,
                        // replacing the local count.
                        notifyUnreadCount(t.data.unreadNo)
                        when (c) {
                            RefreshMode.PulltoRefresh -> { // 刷新数据
                                // A refresh replaces the list, while a load-more appends the new
                                // page to it.
                                adapter.setNewData(tempData.data)
                            }
                            RefreshMode.LoadMore -> { // 添加数据
                                adapter.addData(tempData.data)
                            }
                            else -> {
                            }
                        }
                    } else if (c == RefreshMode.LoadMore) {
                        // An unsuccessful load-more rolls the page back, so the next attempt asks
                        // for the same page again.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    // An error rolls the page back in the same way before the indicator is ended.
                    if (c == RefreshMode.LoadMore) pageIndex--
                    val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    handleRefreshResult(c, false, refreshLayout)
                    super.onError(e)
                }
            })
    }

    private fun markMessageRead(messageId: String?, callback: (Any) -> Unit) {
        val map = HashMap<String, Any?>()
        map["messageType"] = 100
        map["messageId"] = messageId
        // The call runs on the io scheduler and is observed on the main thread, so the callback
        // may touch the adapter.
        KssApiHolder.getApi()
            .readMsg(RequestBodyFactory.createRequestBody(map))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilDestroy())
            .subscribe(ResponseCallback(callback))
    }

    private fun notifyUnreadCount(unreadNo: Int) {
        // This throws if the fragment has no parent. The badge is updated only when the parent is
        // MessageFragment, and notices are always tab 1.
        val parent: Fragment = requireParentFragment()
        if (parent is MessageFragment) {
            parent.updateUnreadBadge(1, unreadNo)
        }
    }

    private class ResponseCallback(private val callback: (Any) -> Unit) :
        BaseObserver<ResponseInfo<*>>() {

        /**
         * Errors are ignored here, so no callback runs and nothing is marked read.
         */
        override fun onError(e: Throwable) {
            // nothing
        }

        override fun onNext(responseInfo: ResponseInfo<*>) {
            // An unsuccessful result also skips the callback.
            if (responseInfo.isSuccessResult()) callback(responseInfo)
        }
    }
}
