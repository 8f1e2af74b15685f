/*
 * Shows a bottom popup for choosing and paying for an SVIP plan. Plans come in through vipList and
 * are shown in a horizontal list, where a tap sets selectedVip and moves the adapter's highlight.
 * The open button checks that loading is not showing, that the agreement box is ticked and that
 * onPaySuccess is set, then closes the popup and sends the open request with the selected plan's
 * price and id. Merchant info from MerchantManager's LiveData picks the open button's label, and a
 * clickable span in the agreement text opens the protocol page loaded from the static resource
 * cache.
 */
package app.popup3

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.merchant.MerchantManager
import app.net.kss.KssNetWork
import app.network.BaseObserver
import app.network.RequestHelp
import app.resource.StaticResourceCache
import app.resource.StaticResourceLoader
import app.resource.request
import app.util.FormatUtils
import app.util.ToastUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.base.BaseActivity
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.commonbusiness.entity.MerchantInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.StaticCommonBean
import com.galbevo.peltedor.R
import com.galbevo.peltedor.entity.SvipListBean
import app.peltedor.adapter.SvipListAdapter
import java.util.ArrayList
import java.util.HashMap
import razerdp.basepopup.BasePopupWindow

class SvipOpenPopup(context: Context) : BasePopupWindow(context), View.OnClickListener {

    private var rvVipType: RecyclerView = findViewById(R.id.rvVipType)
    private var tvPriceDetail: TextView = findViewById(R.id.tvPriceDetail)

    private var tvOpenSvip: HcTextView = findViewById(R.id.tvOpenSvip)
    private var cbAgree: CheckBox = findViewById(R.id.cvAgree)
    private var tvPrivacy: TextView = findViewById(R.id.tvPrivacy)

    /**
     * Only this class creates the adapter, in initViews; callers can read it but not replace it.
     */
    var vipTypeAdapter: SvipListAdapter? = null
        private set

    /**
     * The setter also pushes the new list into the adapter; the initial empty list is assigned
     * directly and never reaches the setter.
     */
    var vipList: ArrayList<SvipListBean> = ArrayList()
        set(arrayList) {
            field = arrayList
            vipTypeAdapter?.setList(arrayList)
        }
    /**
     * Stays null until the merchant LiveData delivers a value with the flag set.
     */
    private var historyOpenVip: Boolean? = null
    /**
     * Null until the user taps a plan; openSvip then falls back to amount 0 and id "0".
     */
    var selectedVip: SvipListBean? = null

    var protocolBean: StaticCommonBean? = null
    var priceDetailPopup : SvipPriceDetailPopup? = null
    /**
     * Besides receiving the formatted paid amount, this callback gates payment: while it is null
     * the open button does nothing.
     */
    var onPaySuccess: ((payAmount: String) -> Unit)? = null

    val openButton: HcTextView get() = tvOpenSvip

    /**
     * Casting at construction means a host that is not a BaseActivity fails as soon as the popup
     * is created.
     */
    private val activity: BaseActivity = context as BaseActivity

    init {
        setPopupGravity(Gravity.BOTTOM)
        tvOpenSvip.setOnClickListener(this)
        // Loaded asynchronously; until onLoaded runs, protocolBean is null and tapping the
        // agreement link does nothing.
        StaticResourceLoader.requestResources(object : StaticResourceLoader.ResourceCallback {
            override fun onLoaded(cache: StaticResourceCache) {
                protocolBean = cache.getProtocolKssVip()
            }
        })
        initViews()
    }

    private fun initViews() {
        vipTypeAdapter = SvipListAdapter()
        rvVipType.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvVipType.adapter = vipTypeAdapter
        tvPriceDetail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A new price detail popup is built on every tap, so it always gets the current
                // vipList.
                priceDetailPopup= SvipPriceDetailPopup(context)
                priceDetailPopup?.setVipList(vipList)
                priceDetailPopup?.showPopupWindow()
            }
        })
        vipTypeAdapter?.let { adapter ->
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    i: Int
                ) {
                    selectedVip = adapter.data[i] as SvipListBean
                    val lastPosition = vipTypeAdapter!!.selectedPosition
                    // Rebinds only the two rows whose highlight changes, e.g. moving from position
                    // 0 to 2 refreshes rows 2 and 0; tapping the already selected row changes
                    // nothing.
                    if (lastPosition!=i){
                        vipTypeAdapter!!.selectedPosition = i
                        vipTypeAdapter!!.notifyItemChanged(i)
                        vipTypeAdapter!!.notifyItemChanged(lastPosition)
                    }
                }

            })
        }

        // tvPrivacy
        val spannableString = SpannableStringBuilder()
        spannableString.append("阅读并同意《SVIP及自动续费协议》，到期自动续费，可随时取消")

        // 创建点击区域的样式和监听
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                protocolBean?.let {
                    val aRouter = ARouter.getInstance().build("/business/commonWeb")
                    aRouter.withString("path", it.resValue)
                    aRouter.withString("title", it.resName)
                    aRouter.navigation()
                }
            }
        }
        // Offsets 5 to 18, end exclusive, span the bracketed agreement title including both
        // brackets: the bracket opens at index 5 and closes at index 17.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 5, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(clickableSpan, 5, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacy.setText(spannableString);
        // Without a link movement method the ClickableSpan would draw but never receive taps.
        tvPrivacy.movementMethod = LinkMovementMethod.getInstance() // 设置此方法才能监听点击事件

        // The observer is bound to the host activity's lifecycle, which requires that host to be a
        // FragmentActivity.
        MerchantManager.getInstance().liveData.observe(context as FragmentActivity, object : Observer<MerchantInfo?> {
            override fun onChanged(merchantInfo: MerchantInfo?) {
                historyOpenVip = merchantInfo?.isHistoryOpenVip
                // A null merchant or null flag leaves the button text from the layout unchanged.
                historyOpenVip?.let {
                    if (it) {
                        tvOpenSvip.setText("确认续费（刷卡支付）")
                    } else {
                        tvOpenSvip.setText("确认开通（刷卡支付）")
                    }
                }
            }
        })
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_open_svip)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvOpenSvip -> {
                // Ignores taps while a loading indicator is up, so a request in flight cannot be
                // sent twice.
                if (activity.isLoadingShowing) {
                    return
                }
                if (cbAgree.isChecked) {
                    // The popup is dismissed before the request starts, so the payment result is
                    // only reported through onPaySuccess and toasts or errors from the observer.
                    if (onPaySuccess != null) {
                        dismiss()
                        openSvip()
                    }
                } else {
                    ToastUtils.showToast("请阅读并勾选自动续费协议后支付", Toast.LENGTH_LONG)
                }
            }

            else -> {}
        }
    }

    private fun openSvip() {
        val map = HashMap<String, Any>()
        // openSvip is only reached from the checked branch of onClick, so this value is 1 on every
        // call.
        map["isAutoRenew"] = if (cbAgree.isChecked) 1 else 0
        map["amount"] = selectedVip?.vipPrice ?: 0
        map["vipConfigId"] = selectedVip?.id ?: "0"
        (context as BaseActivity).showLoading()
        request(KssNetWork.getKssApi().openSvip(RequestHelp.mapToRawBody(map)),
            context as BaseActivity, object : BaseObserver<ResponseInfo<*>>(context as BaseActivity) {
                override fun onNext(info: ResponseInfo<*>) {
                    (context as BaseActivity).hideLoading()
                    if (info.isSuccessResult) {
                        MerchantManager.getInstance().requestMerchantInfo()
                        // The paid amount passed on is the selected plan's price, or 0 when none
                        // was selected, run through FormatUtils.formatAmount.
                        onPaySuccess?.let { it(FormatUtils.formatAmount(selectedVip?.vipPrice?: 0L).toString())}
                    }
                }

                // Hides the indicator before the base observer handles the error; onPaySuccess is
                // not called on errors or unsuccessful results.
                override fun onError(e: Throwable) {
                    (context as BaseActivity).hideLoading()
                    super.onError(e)
                }
            })
    }
}
