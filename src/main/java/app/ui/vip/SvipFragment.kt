package app.ui.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.merchant.MerchantManager
import app.net.kss.KssNetWork
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.peltedor.adapter2.SvipListAdapter
import app.popup3.SvipPayPopup
import app.resource.request
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.peltedor.R
import com.galbevo.peltedor.entity.SvipListBean
import com.galbevo.peltedor.ui.vip.RenewManageActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The VIP tab: the merchant's SVIP state and the plans; a plan opens the pay popup, and an SVIP
 * merchant manages the renewal.
 */
class SvipFragment : RenewManageBaseFragment() {
    lateinit var appCache: MerchantManager
    lateinit var svipListAdapter: SvipListAdapter
    private var refreshLayout: SmartRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_svip, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).also {
            it.setOnRefreshListener { loadPlans() }
        }
        view.findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = svipListAdapter
        }
        svipListAdapter.setOnItemClickListener { _, _, position ->
            SvipPayPopup(requireActivity()).apply {
                bind(svipListAdapter.data[position]) { appCache.requestMerchantInfo() }
                showPopupWindow()
            }
        }
        view.findViewById<TextView>(R.id.tvRenewManage).setOnClickListener {
            startActivity(android.content.Intent(requireActivity(), RenewManageActivity::class.java))
        }
        appCache.getMerchantInfoLiveData().observe(viewLifecycleOwner) { info ->
            val tvState = view.findViewById<TextView>(R.id.tvSvipState)
            val svip = info?.isSuperVip == true
            tvState.text = if (svip) "SVIP会员 有效期至 ${info?.vipValidityPeriod}" else "您还不是SVIP会员"
            view.findViewById<TextView>(R.id.tvRenewManage).visibility = if (svip) View.VISIBLE else View.GONE
        }
        loadPlans()
    }

    private fun loadPlans() {
        KssNetWork.getKssApi().getSvipList(RequestBodyFactory.createEmptyRequestBody())
            .request(object : BaseObserver<ResponseInfo<List<SvipListBean>>>() {
                override fun onNext(t: ResponseInfo<List<SvipListBean>>) {
                    finishRefresh()
                    if (t.isSuccessResult) {
                        svipListAdapter.setNewInstance(t.data.orEmpty().toMutableList())
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    finishRefresh()
                }
            })
    }

    fun finishRefresh() {
        refreshLayout?.finishRefresh()
    }

    companion object {
        @JvmStatic
        fun getInstance() = SvipFragment()
    }
}
