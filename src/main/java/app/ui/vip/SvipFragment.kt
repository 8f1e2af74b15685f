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
import app.popup3.SvipOpenPopup
import app.popup3.SvipPayPopup
import app.resource.request
import app.util.DateUtils
import app.util.FormatUtils
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.peltedor.R
import com.galbevo.peltedor.entity.SvipListBean
import com.galbevo.peltedor.ui.vip.PaySvipActivity
import com.galbevo.peltedor.ui.vip.RenewManageActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The VIP tab: the merchant's SVIP state and the plans; a plan opens the pay popup, and the plan
 * strip opens the open/renew popup with its price detail; the order is then paid by card on the
 * swipe-payment screen, and an SVIP merchant manages the renewal.
 */
class SvipFragment : RenewManageBaseFragment() {
    /**
     * Both lateinit fields must be assigned before onViewCreated, which reads them at once.
     */
    lateinit var appCache: MerchantManager
    lateinit var svipListAdapter: SvipListAdapter
    private var refreshLayout: SmartRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_svip, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).also {
            // Pull-to-refresh reloads both the merchant info and the plans. The spinner stops when
            // the plan request answers.
            it.setOnRefreshListener {
                appCache.requestMerchantInfo()
                loadPlans()
            }
        }
        view.findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = svipListAdapter
        }
        svipListAdapter.setOnItemClickListener { _, _, position ->
            SvipPayPopup(requireActivity()).apply {
                // The plan is looked up when the click happens, so it matches the list as it is
                // shown at that moment.
                val plan = svipListAdapter.data[position]
                // This popup hands over a raw amount, which is formatted here. The open popup's
                // amount is passed on unchanged.
                bind(plan) { amount -> openPayOrder(FormatUtils.formatAmount(amount), plan.vipName) }
                showPopupWindow()
            }
        }
        view.findViewById<TextView>(R.id.tvSvipPlans).setOnClickListener {
            SvipOpenPopup(requireActivity()).apply {
                // The popup gets its own copy of the list, so changes to it do not alter the
                // adapter's data.
                vipList = ArrayList(svipListAdapter.data)
                onPaySuccess = { amount -> openPayOrder(amount, selectedVip?.vipName) }
                showPopupWindow()
            }
        }
        view.findViewById<TextView>(R.id.tvRenewManage).setOnClickListener {
            startActivity(android.content.Intent(requireActivity(), RenewManageActivity::class.java))
        }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, even while
        // the fragment lives on.
        appCache.getMerchantInfoLiveData().observe(viewLifecycleOwner) { info ->
            val tvState = view.findViewById<TextView>(R.id.tvSvipState)
            val svip = info?.isSuperVip == true
            // The validity period is converted from yyyyMMddHHmmss to yyyy-MM-dd. A null info
            // counts as not SVIP.
            tvState.text = if (svip) "SVIP会员 有效期至 ${DateUtils.convertDateFormat(info?.vipValidityPeriod, "yyyyMMddHHmmss", "yyyy-MM-dd")}" else "您还不是SVIP会员"
            // Renewal management is only reachable by an SVIP merchant.
            view.findViewById<TextView>(R.id.tvRenewManage).visibility = if (svip) View.VISIBLE else View.GONE
            // Rows are redrawn on every merchant-info change, not only when the plans change.
            svipListAdapter.notifyDataSetChanged()
        }
        loadPlans()
    }

    /** The card-swipe payment screen for the order just opened. */
    private fun openPayOrder(payMoney: String, payProduct: String?) {
        startActivity(android.content.Intent(requireActivity(), PaySvipActivity::class.java)
            .putExtra("payMoney", payMoney).putExtra("payProduct", payProduct))
    }

    private fun loadPlans() {
        KssNetWork.getKssApi().getSvipList(RequestBodyFactory.createEmptyRequestBody())
            .request(object : BaseObserver<ResponseInfo<List<SvipListBean>>>() {
                override fun onNext(t: ResponseInfo<List<SvipListBean>>) {
                    // The refresh spinner is stopped on both success and error, so it never stays
                    // spinning.
                    finishRefresh()
                    if (t.isSuccessResult) {
                        // Null data gives an empty list. A failed result leaves the current list
                        // in place.
                        svipListAdapter.setNewInstance(t.data.orEmpty().toMutableList())
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    finishRefresh()
                }
            })
    }

    /**
     * Does nothing when no refresh layout has been bound yet.
     */
    fun finishRefresh() {
        refreshLayout?.finishRefresh()
    }

    companion object {
        @JvmStatic
        fun getInstance() = SvipFragment()
    }
}
