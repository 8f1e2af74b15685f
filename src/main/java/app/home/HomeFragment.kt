/*
 * Runs the home screen of the merchant app: it shows payment entry points, a banner, notices, a
 * location line and a four-column grid of feature icons, and sends each tap to an ARouter route or
 * an activity. Merchant data comes from MerchantManager's LiveData, which turns sections on or
 * off, and static resource beans loaded in onStaticResourcesLoaded decide which configurable icons
 * appear. HomeView callbacks from the presenter deliver banners, notices and the exchange URL.
 * onViewCreated wires everything in a fixed order, and pull-to-refresh repeats the merchant and
 * static-version requests.
 */
package app.home

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import app.common.holder.IndexedValueHolder
import app.peltedor.adapter.IconInfoAdapter
import app.merchant.MerchantManager
import app.patch.SophixInitializer
import app.popup.MsgTipPopup
import app.popup3.AnomalyTipPopup
import app.popup3.HomeNoticePopup
import app.resource.BannerNavigation
import app.resource.StaticResourceCache
import app.resource.StaticResourceLoader
import app.ui.adapter.BannerImageAdapter
import app.util.DisplayUtils
import app.util.FormatUtils
import app.util.PrefsUtil
import app.util.ToastUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbase.entity.TipMsgBean
import com.galbevo.commonbusiness.entity.MerchantInfo
import com.galbevo.commonbusiness.entity.StaticCommonBean
import com.galbevo.commonbusiness.services.LocationService
import com.galbevo.peltedor.R
import com.galbevo.peltedor.entity.IconInfoBean
import com.galbevo.peltedor.entity.SysMsgBean
import com.galbevo.peltedor.ui.realMerchant.BusinessCertificationActivity
import com.galbevo.peltedor.ui.realMerchant.VerifyResultActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus

class HomeFragment : BaseHiltFragment<Any>(), HomeView, View.OnClickListener, OnRefreshListener {
    companion object {
        /**
         * Always attaches an empty Bundle, so arguments is never null for instances made here.
         */
        fun newInstance() = HomeFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * Both lateinit fields must be assigned before onViewCreated runs, or the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: HomeContract
    lateinit var mAppCache: MerchantManager
    /**
     * Created lazily on the first phone tap and reused afterwards; only its listener is replaced
     * on each show.
     */
    var tipDialog: MsgTipPopup? = null
    private var noticeView: HomeNoticePopup? = null
    /**
     * Assigned in onViewCreated before the merchant observer is registered, because that observer
     * may call showPopupWindow on it.
     */
    private lateinit var anomalyTipPopup: AnomalyTipPopup
    var locationDialog: MsgTipPopup? = null
    var locationService: LocationService? = null
    /**
     * These beans start as null and are filled only by onStaticResourcesLoaded; while a bean is
     * null or has an empty resValue, its icon type stays in hiddenIconTypes.
     */
    private var shareBean: StaticCommonBean? = null
    private var authBean: StaticCommonBean? = null
    private var webBean: StaticCommonBean? = null
    private var cashierBean: StaticCommonBean? = null
    var reminderBean: StaticCommonBean? = null
    private var patchVersionBean: StaticCommonBean? = null
    private val iconAdapter by lazy { IconInfoAdapter() }
    /**
     * Full catalogue of ten icons; the grid shows this list minus any type in hiddenIconTypes.
     */
    private val iconList = ArrayList<IconInfoBean>()
    private val hiddenIconTypes = ArrayList<Int>()
    
    /**
     * Ignores a null result and leaves the location row as it was. Type 0 shows the city name,
     * type 100 hides the row, and any other type shows the row with blank text.
     */
    private val locationCallback: (LocationService.LocationResult?) -> Unit = { locationResult ->
        if (locationResult != null) {
            if (locationResult.locationType == 0) {
                llLocation.visibility = View.VISIBLE
                tvLocation.text = locationResult.cityName
            } else if (locationResult.locationType == 100) {
                llLocation.visibility = View.GONE
            } else {
                llLocation.visibility = View.VISIBLE
                tvLocation.text = ""
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Drops the service reference along with the view; onViewCreated creates and registers a fresh
     * service for the next view.
     */
    override fun onDestroyView() {
        locationService = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Asked first so the static resource check can start while the rest of the view is set up.
        mPresenter.checkStaticVersion()

        initClickListeners()
        anomalyTipPopup = AnomalyTipPopup(requireActivity())
        val statusBarHeight = DisplayUtils.getStatusBarHeight()
        // Sizes the spacer view to the status bar height so the content starts below it.
        vStatusBar.layoutParams.height = statusBarHeight
        noticeView = HomeNoticePopup(requireContext())
        refreshLayout.setOnRefreshListener(this)
        mPresenter.loadHotEvents()
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed and a
        // recreated view gets a new observer. Example: isOpenCToB true and isOpenBToC false shows
        // the QR entry, hides the scan entry, shows rlWxAliContainer and hides llTopBg; with both
        // false, only llTopBg is shown.
        mAppCache.merchantInfoLiveData.observe(viewLifecycleOwner, object : Observer<MerchantInfo> {
            override fun onChanged(merchantInfo: MerchantInfo?) {
                if (merchantInfo != null) {
                    llQrcodeGathering?.visibility = if (merchantInfo.isOpenCToB) View.VISIBLE else View.GONE
                    llScanGathering?.visibility = if (merchantInfo.isOpenBToC) View.VISIBLE else View.GONE
                    reminderLayout?.visibility = if (merchantInfo.isHaveScanCode) View.GONE else View.VISIBLE
                    if (!merchantInfo.isOpenBToC && !merchantInfo.isOpenCToB) {
                        rlWxAliContainer.visibility = View.GONE
                        llTopBg.visibility = View.VISIBLE
                    } else {
                        rlWxAliContainer.visibility = View.VISIBLE
                        llTopBg.visibility = View.GONE
                    }
                    if (merchantInfo.accountException) anomalyTipPopup.showPopupWindow()

                    // openMerchantTypeUpgrade and isBind are compared with == true, so a null
                    // value counts as false and the banner is hidden.
                    if (merchantInfo.openMerchantTypeUpgrade == true &&
                        merchantInfo.tripartiteStatus != 400 &&
                        merchantInfo.isBind == true
                    ) {
                        rlVerifyLicense.visibility = View.VISIBLE
                    } else {
                        rlVerifyLicense.visibility = View.GONE
                    }
                }
            }
        })
        // The callback is set before the permission request, because a granted result calls
        // reloadLocation at once and its result goes through resultCallback.
        locationService = LocationService()
        lifecycle.addObserver(locationService!!)
        locationService?.resultCallback = locationCallback
        // Passing true means a denial at startup only changes the label and does not open the
        // settings prompt.
        requestLocationPermission(true)
        // The order is required: the catalogue must exist and the hidden set must be computed
        // before the adapter gets its first list. On a first creation all four beans are null, so
        // types 70, 80, 90 and 100 are hidden and six icons show.
        buildIconList()
        updateHiddenIconTypes()
        initIconList()
    }

    private fun initClickListeners() {
        tvPhone.setOnClickListener(this)
        llQrcodeGathering.setOnClickListener(this)
        llScanGathering.setOnClickListener(this)
        llLocation.setOnClickListener(this)
        imChat.setOnClickListener(this)
        iconCancel.setOnClickListener(this)
        rlVerifyLicense.setOnClickListener(this)
    }

    override fun onStaticResourcesLoaded() {
        StaticResourceLoader.requestResources(object : StaticResourceLoader.ResourceCallback {
            override fun onLoaded(cache: StaticResourceCache) {
                shareBean = cache.kssRec
                webBean = cache.kssIntegral
                cashierBean = cache.kssIntegralExchange
                authBean = cache.kssCard
                patchVersionBean = cache.thermalRepairVersion
                reminderBean = cache.stationDesc

                // A null bean or an empty resValue hides the reminder bar; otherwise its text is
                // shown.
                if (reminderBean?.resValue.isNullOrEmpty()) {
                    reminderLayout.visibility = View.GONE
                } else {
                    tvHomeReminder.text = "${reminderBean?.resValue}"
                }
            }
        })
        updateHiddenIconTypes()
        iconAdapter.setList(getAvailableIcons())
        // Compares the remote patch version with the stored one and loads a patch only when the
        // remote number is strictly larger. Example: stored "3" and remote "5" loads; a missing
        // stored value counts as "0". A non-numeric value throws NumberFormatException, which is
        // caught, so no patch is loaded.
        patchVersionBean?.let {
            var sophixPatchVersion = PrefsUtil.getString("SOPHIX_PATCH_VERSION")
            if (sophixPatchVersion.isNullOrEmpty()) {
                sophixPatchVersion = "0"
            }
            try {
                if (it.resValue.toInt() > sophixPatchVersion.toInt()) {
                    SophixInitializer.instance.loadNewPatch()
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvPhone -> {
                showTipDialog()
            }
            R.id.llScanGathering -> {
                ARouter.getInstance().build("/trade/scanGathering").navigation()
            }
            R.id.llQrcodeGathering -> {
                ARouter.getInstance().build("/trade/qrcodeGathering").navigation()
            }
            R.id.llLocation -> {
                requestLocationPermission(false)
            }
            R.id.iconCancel -> {
                reminderLayout.visibility = View.GONE
            }
            R.id.imChat -> {
                BannerNavigation.openOnlineService()
            }
            // Merchant type id 100 with tripartiteStatus 0 opens the certification form; every
            // other case, including missing merchant info, opens the result screen.
            R.id.rlVerifyLicense -> {
                val merchantStatus = PrefsUtil.getInt("MERCHANT_STATUS", 0)
                val merchantInfo = MerchantManager.getInstance().merchantInfoLiveData.value
                if (merchantInfo?.merchantType?.id == 100 && merchantInfo.tripartiteStatus == 0){
                    startActivity(Intent(requireContext(),BusinessCertificationActivity::class.java))
                    return
                }
                startActivity(Intent(requireContext(),VerifyResultActivity::class.java))

            }
        }
    }

    /**
     * RxPermissions emits true only when both location permissions are granted. A grant clears the
     * label and reloads the location. A denial sets the prompt label and, on user-initiated checks
     * only, opens the settings dialog.
     */
    private fun requestLocationPermission(initialCheck: Boolean) {
        RxPermissions(this).request(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ).subscribe (object : Consumer<Boolean> {
            override fun accept(isGranted: Boolean) {
                if (isGranted) {
                    tvLocation.text = ""
                    locationService?.reloadLocation()
                } else {
                    tvLocation.text = "为正常使用,点击更新定位"
                    if (!initialCheck) promptLocationPermission()
                }
            }
        })
    }

    /**
     * Reuses one dialog instance. Its ll_cancel button opens the app details settings, and its
     * ll_sure button only dismisses.
     */
    private fun promptLocationPermission() {
        val tipMsgBean = TipMsgBean()
        if (locationDialog == null) {
            locationDialog = MsgTipPopup(requireContext())
        }
        tipMsgBean.tipTitle = "地理位置授权"
        tipMsgBean.tipContent = "“快闪刷APP”需要访问您的地理位置以方便功能正常使用，是否去设置?"
        tipMsgBean.tipSure = ""
        tipMsgBean.tipCancel = ""
        locationDialog?.setTipMsg(tipMsgBean)
        locationDialog?.setSureCancelListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.ll_sure -> locationDialog?.dismiss()
                    R.id.ll_cancel -> {
                        openAppSettings()
                        locationDialog?.dismiss()
                    }

                }
            }
        })
        locationDialog?.showPopupWindow()
    }

    /**
     * Opens this package's system details page; the exception is caught so a device with no
     * matching activity only logs a stack trace.
     */
    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", requireContext().packageName, null)
        intent.data = uri
        try {
            requireContext().startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reuses a lazily created dialog; ll_cancel starts the dial action through FormatUtils, and
     * ll_sure only dismisses.
     */
    private fun showTipDialog() {
        val tipMsgBean = TipMsgBean()
        if (tipDialog == null) {
            tipDialog = MsgTipPopup(requireContext())
        }
        tipMsgBean.tipContent = ""
        tipDialog?.setTipMsg(tipMsgBean)
        tipDialog?.setSureCancelListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.ll_sure -> tipDialog?.dismiss()
                    R.id.ll_cancel -> {
                        FormatUtils.dialPhone("", requireActivity())
                        tipDialog?.dismiss()
                    }

                }
            }
        })
        tipDialog?.showPopupWindow()
    }

    /**
     * The grid has four columns, so the ten-icon catalogue fills rows of 4, 4 and 2, and the six
     * startup icons fill 4 and 2. Clicks dispatch on iconType, not on position, so hidden icons do
     * not shift the routing.
     */
    private fun initIconList() {
        rvIconList.layoutManager = GridLayoutManager(requireActivity(), 4)
        rvIconList.adapter = iconAdapter
        iconAdapter.setList(getAvailableIcons())
        iconAdapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                val iconInfoBean = adapter.getItem(position) as IconInfoBean
                when (iconInfoBean.iconType) {
                    10 -> {
                        ARouter.getInstance().build("/trade/accountBook")
                            .navigation()
                    }
                    20 -> {
                        ARouter.getInstance().build("/machine/manager")
                            .navigation()
                    }
                    30 -> {
                        ARouter.getInstance().build("/app/merchantInfo")
                            .navigation()
                    }
                    40 -> {
                        ARouter.getInstance().build("/trade/quotaRate")
                            .navigation()
                    }
                    50 -> {
                        ARouter.getInstance().build("/auth/magneticCard")
                            .navigation()
                    }
                    60 -> {
                        ARouter.getInstance().build("/auth/merchantCard")
                            .navigation()
                    }
                    70 -> {
                        // When MERCHANT_STATUS is not 400, the user goes to the auth flow instead
                        // of the authBean web page.
                        if (PrefsUtil.getInt("MERCHANT_STATUS", 0) != 400) {
                            ToastUtils.showLongToast("")
                            ARouter.getInstance().build("/auth/main")
                                .navigation()
                            return
                        }
                        ARouter.getInstance().build("/business/commonWeb")
                            .apply {
                                withString("path", authBean?.resValue)
                                withString("title", authBean?.resName)
                                withBoolean("isDirect", false)
                            }.navigation()
                    }
                    // The share page has three gates in order: a configured link, then
                    // MERCHANT_STATUS equal to 400, then a bound merchant. The first failing gate
                    // stops the flow, and if merchant info is null nothing happens at all.
                    80 -> {
                        if (shareBean?.resValue.isNullOrEmpty()) {
                            ToastUtils.showToast("")
                            return
                        }
                        val merchantInfo = MerchantManager.getInstance().merchantInfoLiveData.value
                        merchantInfo?.let {
                            if (PrefsUtil.getInt("MERCHANT_STATUS", 0) != 400) {
                                // The event is posted on the default EventBus for any subscriber
                                // to handle; the fragment does nothing more here.
                                EventBus.getDefault().post(IndexedValueHolder(4))
                                return
                            }
                            if (!it.isBind) {
                                EventBus.getDefault().post(IndexedValueHolder(2))
                                return
                            }
                            val token = PrefsUtil.getToken()
                            // The query is built by plain appends, so a base "X" becomes
                            // "X?token=T&brandType=100&merchantName=N&merchantId=I" with the
                            // values inserted as they are.
                            val path = StringBuilder(shareBean?.resValue)
                                .append("?token=$token")
                                .append("&brandType=${100}")
                                .append("&merchantName=${it.merchantName}")
                                .append("&merchantId=${it.merchantId}")
                            ARouter.getInstance().build("/business/commonWeb").apply {
                                withString("path", path.toString())
                                withString("title", "")
                                withString("tvRightText", "")
                                withBoolean("isNeedShare", true)
                            }.navigation()
                        }
                    }
                    90 -> {
                        // Same URL shape as type 80 but based on webBean, with no status or bind
                        // checks, and opened without the share flag.
                        val merchantInfo = MerchantManager.getInstance().merchantInfoLiveData.value
                        merchantInfo?.let {
                            val token = PrefsUtil.getToken()
                            val path = StringBuilder(webBean?.resValue)
                                .append("?token=$token")
                                .append("&brandType=${100}")
                                .append("&merchantName=${it.merchantName}")
                                .append("&merchantId=${it.merchantId}")
                            ARouter.getInstance().build("/business/commonWeb").apply {
                                withString("path", path.toString())
                                withString("title", "")
                                withBoolean("isDirect", false)
                            }.navigation()
                        }
                    }
                    100 -> {
                        // The presenter is given the cashier value, and the result comes back
                        // through openIntegralExchange.
                        mPresenter.loadIntegral(cashierBean?.resValue)
                    }
                }

            }

        })
    }

    /**
     * Clears first, so calling again rebuilds exactly ten entries with no duplicates. The order of
     * adds is the display order.
     */
    private fun buildIconList() {
        iconList.clear()
        iconList.add(IconInfoBean(iconName = "", iconType = 10, iconId = R.drawable.icon_home_account_book))
        iconList.add(IconInfoBean(iconName = "", iconType = 20, iconId = R.drawable.icon_home_machine_manager))
        iconList.add(IconInfoBean(iconName = "", iconType = 30, iconId = R.drawable.icon_home_common_my_info))
        iconList.add(IconInfoBean(iconName = "", iconType = 40, iconId = R.drawable.icon_home_common_quota_rate))
        iconList.add(IconInfoBean(iconName = "", iconType = 50, iconId = R.drawable.icon_home_common_magnetic_card))
        iconList.add(IconInfoBean(iconName = "", iconType = 60, iconId = R.drawable.icon_home_common_merchant_card))
        iconList.add(IconInfoBean(iconName = "", iconType = 70, subTitle = "", iconId = R.drawable.icon_home_merchant_auth))
        iconList.add(IconInfoBean(iconName = "", iconType = 80, iconId = R.drawable.icon_home_recommend))
        iconList.add(IconInfoBean(iconName = "", iconType = 90, subTitle = "", iconId = R.drawable.icon_home_points))
        iconList.add(IconInfoBean(iconName = "", iconType = 100, iconId = R.drawable.icon_home_cashier))
    }

    /**
     * Presenter callback for type 100; the page title comes from cashierBean's resName, which may
     * be null.
     */
    override fun openIntegralExchange(url: String) {
        ARouter.getInstance()
            .build("/business/commonWeb").let {
                it.withString("path", url)
                it.withString("title", cashierBean?.resName)
                it.withBoolean("isDirect", false)
            }.navigation()
    }

    /**
     * An empty list shows nothing; otherwise the same popup instance gets the new notices and is
     * shown.
     */
    override fun showNoticeList(noticeList: List<SysMsgBean>) {
        if (noticeList.isEmpty()) return
        noticeView?.setNotices(noticeList)
        noticeView?.showPopupWindow()
    }

    /**
     * Each call installs a new adapter and click listener. The lifecycle observer ties the banner
     * to this fragment's lifecycle, and clicks go to BannerNavigation as StaticCommonBean items.
     */
    override fun showBannerList(bannerList: List<StaticCommonBean>) {
        banner.setAdapter(BannerImageAdapter(bannerList, R.dimen.dp_10))
        banner.addBannerLifecycleObserver(this)
        banner.setIndicator(CircleIndicator(context))
        banner.setOnBannerListener(OnBannerListener<Any> { data, _ ->
            BannerNavigation.onBannerClick(data as StaticCommonBean)
        })
    }

    /**
     * Re-requests merchant info and the static version, then ends the spinner after a fixed 1000
     * ms delay whether or not those requests have finished.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mAppCache.requestMerchantInfo()
        mPresenter.checkStaticVersion()
        refreshLayout.finishRefresh(1000)
    }

    // Hide the icons whose entry is not configured
    private fun updateHiddenIconTypes() {
        // Each block keeps its type in the list at most once. Example: cashierBean set and
        // authBean, shareBean and webBean null gives [70, 80, 90], so seven icons show.
        if (cashierBean?.resValue.isNullOrEmpty()) {
            if (!hiddenIconTypes.contains(100))
                hiddenIconTypes.add(100)
        } else {
            if (hiddenIconTypes.contains(100))
                hiddenIconTypes.remove(100)
        }

        if (authBean?.resValue.isNullOrEmpty()) {
            if (!hiddenIconTypes.contains(70))
                hiddenIconTypes.add(70)
        } else {
            if (hiddenIconTypes.contains(70))
                hiddenIconTypes.remove(70)
        }

        if (shareBean?.resValue.isNullOrEmpty()) {
            if (!hiddenIconTypes.contains(80))
                hiddenIconTypes.add(80)
        } else {
            if (hiddenIconTypes.contains(80))
                hiddenIconTypes.remove(80)
        }

        if (webBean?.resValue.isNullOrEmpty()) {
            if (!hiddenIconTypes.contains(90))
                hiddenIconTypes.add(90)
        } else {
            if (hiddenIconTypes.contains(90))
                hiddenIconTypes.remove(90)
        }
    }

    /**
     * Returns a new filtered list in catalogue order and leaves iconList unchanged.
     */
    private fun getAvailableIcons(): List<IconInfoBean> {
        return iconList.filter { iconInfoBean ->
            hiddenIconTypes.none { it == iconInfoBean.iconType }
        }
    }
}
