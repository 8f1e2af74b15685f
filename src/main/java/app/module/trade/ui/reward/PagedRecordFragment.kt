package app.module.trade.ui.reward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.resource.request
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbusiness.entity.PagingBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.trade.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * A list of records read page by page: pull to refresh from page 1, load more until dataTotal.
 */
abstract class PagedRecordFragment<T> : Fragment() {
    /**
     * The last page shown. Load more asks for the page after it.
     */
    private var pageIndex = 1
    private var refreshLayout: SmartRefreshLayout? = null
    abstract val adapter: BaseQuickAdapter<T, BaseViewHolder>

    abstract fun page(body: RequestBody): Observable<ResponseInfo<PagingBean<T>>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.trade_fragment_record_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PagedRecordFragment.adapter
        }
        refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener { load(1) }
            // pageIndex moves only on a successful answer, so a failed load more retries the same
            // page.
            setOnLoadMoreListener { load(pageIndex + 1) }
        }
        load(1)
    }

    fun refresh() {
        load(1)
    }

    private fun load(page: Int) {
        val params = hashMapOf<String, Any>("pageIndex" to page, "pageSize" to PAGE_SIZE)
        page(RequestBodyFactory.mapToRawBody(params)).request(object : BaseObserver<ResponseInfo<PagingBean<T>>>() {
            override fun onNext(t: ResponseInfo<PagingBean<T>>) {
                // Both are finished on every answer, since which of them started isn't tracked.
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                // A missing body or unsuccessful result keeps the list and page as they were.
                val data = t.data ?: return
                if (!t.isSuccessResult) return
                pageIndex = page
                if (page == 1) adapter.setList(data.data) else adapter.addData(data.data)
                // No more data once the list holds dataTotal rows, e.g. 40 rows of dataTotal 40
                // after two pages of 20.
                refreshLayout?.setNoMoreData(adapter.data.size >= data.dataTotal)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // false marks the refresh or load more as failed.
                refreshLayout?.finishRefresh(false)
                refreshLayout?.finishLoadMore(false)
            }
        })
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
