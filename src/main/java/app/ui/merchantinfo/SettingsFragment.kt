/*
 * Shows the signed-in merchant's profile (name with VIP badge, merchant number, avatar, scan-code
 * enrolment, SVIP card, fee-way tag, app version) and routes taps on its rows to other screens.
 * onViewCreated wires every row to onClick, builds the logout popup, then loadData subscribes to
 * the injected MerchantManager's merchant LiveData so that each emission re-renders through
 * showMerchantInfo. StaticResourceLoader callbacks fill enterInfo, whose text is read when the
 * not-enrolled state is drawn. Confirming logout sends a logout request, clears the session and
 * routes to "/app/main" with type 1.
 */
package app.ui.merchantinfo

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbase.entity.TipMsgBean
import com.galbevo.commonbase.widget.HcLinearLayout
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.commonbusiness.entity.MerchantInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.StaticCommonBean
import com.galbevo.peltedor.R
import com.galbevo.peltedor.ui.main.MainActivity
import com.galbevo.peltedor.ui.my.AlipayWeixinEnterResultActivity
import com.galbevo.peltedor.ui.security.SecurityActivity

import app.util.DeviceInfoUtil
import app.util.DisplayUtils
import app.util.ImageLoaderUtil
import app.popup.MsgTipPopup
import app.merchant.MerchantManager
import app.resource.CacheCleaner
import app.resource.BannerNavigation as CustomerServiceHelper
import app.resource.StaticResourceCache
import app.resource.StaticResourceLoader
import app.resource.request
import app.network.BaseObserver
import app.network.RequestHelp
import app.net.kss.KssNetWork

import javax.inject.Inject

/**
 * 设置页面
 */
class SettingsFragment : MerchantInfoBaseFragment(), View.OnClickListener {

    /**
     * Assigned only in initLogoutPopup, which runs inside onViewCreated before any click can be
     * delivered, so the rlLogout branch of onClick always finds it set.
     */
    private lateinit var logoutPopup: MsgTipPopup

    /**
     * Must be injected before onViewCreated, because loadData reads merchantInfoLiveData from it
     * and an unset lateinit throws on access.
     */
    @Inject
    lateinit var appCache: MerchantManager

    /**
     * Both fields stay null until a StaticResourceLoader callback fires; enterInfo's resValue
     * becomes the tvWxAliEnter text for merchants not yet enrolled.
     */
    private var enterInfo: StaticCommonBean? = null
    private var commonInfo: StaticCommonBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(2131493000, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The status-bar spacer's height is changed in place on its existing LayoutParams; this is
        // picked up because the view has not been laid out yet at this point.
        val statusBarHeight = DisplayUtils.getStatusBarHeight()
        val params = requireView().findViewById<View>(R.id.vStatusBar).layoutParams
        params.height = statusBarHeight
        // Every row shares this fragment as its listener and onClick dispatches on the view id;
        // setting a listener also makes rlAliWeixin clickable until showMerchantInfo overrides
        // that.
        requireView().findViewById<View>(R.id.rlSetting).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rlSelfInfo).setOnClickListener(this)
        requireView().findViewById<View>(R.id.llMachineAct).setOnClickListener(this)
        requireView().findViewById<View>(R.id.llReward).setOnClickListener(this)
        requireView().findViewById<View>(R.id.llAuthCard).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rlKefu).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rlAbout).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rlLogout).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rlAliWeixin).setOnClickListener(this)
        requireView().findViewById<View>(R.id.llSignIn).setOnClickListener(this)
        initLogoutPopup()
        loadData()
    }
    private fun initLogoutPopup() {
        val logoutTipMsgBean = TipMsgBean()
        logoutPopup = MsgTipPopup(context)
        logoutTipMsgBean.setTipContent("确定退出登录")
        logoutPopup.setTipMsg(logoutTipMsgBean)
        // One listener serves both popup buttons and tells them apart by id. On confirm,
        // requestHelpInfo runs first, so RequestHelp.commonParams() is evaluated before
        // clearSession and sees the session as it was; only then does the app route away.
        logoutPopup.setSureCancelListener(View.OnClickListener {
            when (it.id) {
                2131296716 -> {// 确认退出登录
                    requestHelpInfo()
                    CacheCleaner.clearSession()
                    ARouter.getInstance().build("/app/main").withInt("type", 1).navigation()
                }
                2131296710 -> {
                    logoutPopup.dismiss()
                }
                else -> {
                }
            }
        })
    }
    private fun loadData() {

        // The callback may arrive after the first merchant emission, in which case that first
        // render sees enterInfo as null.
        StaticResourceLoader.requestResources(object : StaticResourceLoader.ResourceCallback {
            override fun onLoaded(cache: StaticResourceCache) {
                enterInfo = cache.getStationDesc()
                commonInfo = cache.getKssIntegralSign()
            }

        })

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // the requireView calls below only run while a view exists. Null emissions are ignored and
        // leave the last rendering in place.
        appCache.merchantInfoLiveData.observe(viewLifecycleOwner, Observer { merchantInfo: MerchantInfo? ->
            if (merchantInfo != null) {
                showMerchantInfo(merchantInfo)
                // tripartiteStatus 0 hides the fee-way tag. Any other status shows it, and only
                // merchant type 100 also gets the icon, its type name and custom colours. Example:
                // status 1 with type 100 gives a styled tag, while status 1 with type 200 gives a
                // visible tag with its layout defaults.
                if (merchantInfo.tripartiteStatus == 0) {
                    requireView().findViewById<HcLinearLayout>(R.id.llFeeWay).visibility = View.GONE
                } else {
                    if (merchantInfo.merchantType?.id == 100) {
                        requireView().findViewById<HcLinearLayout>(R.id.llFeeWay).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.ivFeeWay).setImageResource(2131230886)
                        requireView().findViewById<TextView>(R.id.tvFeeWay).text = merchantInfo.merchantType?.name
                        requireView().findViewById<TextView>(R.id.tvFeeWay).setTextColor(ContextCompat.getColor(requireContext(), 2131099758))
                        requireView().findViewById<HcLinearLayout>(R.id.llFeeWay).setSolidColor(ContextCompat.getColor(requireContext(), 2131099756))
                        requireView().findViewById<HcLinearLayout>(R.id.llFeeWay).refreshBackground()
                    } else {
                        requireView().findViewById<HcLinearLayout>(R.id.llFeeWay).visibility = View.VISIBLE
                    }
                }
            }
        })

        // Set once per view creation from the installed version and independent of merchant data.
        requireView().findViewById<TextView>(R.id.tvVersionName).text = "当前版本（V${DeviceInfoUtil.getVersionName()}）"
    }

    /**
     * Fire-and-forget: the response is handed to HelpSubscriber, and navigation does not wait for
     * it.
     */
    private fun requestHelpInfo() {
        KssNetWork.getKssApi()
                .logout(RequestHelp.commonParams())
                .request(HelpSubscriber())
    }

    /**
     * Only onNext is overridden, and it discards the response body.
     */
    class HelpSubscriber : BaseObserver<ResponseInfo<*>>() {
        override fun onNext(t: ResponseInfo<*>) {}
    }

    /**
     * 显示商户信息
     */
    fun showMerchantInfo(merchantInfo: MerchantInfo) {
        // Type 100 displays realName and every other type displays licenseName. An empty or null
        // name skips showName, so tvName keeps whatever it showed before.
        when (merchantInfo.merchantType.id) {
            100 ->
                if (!merchantInfo.realName.isNullOrEmpty()) {
                    showName(merchantInfo.realName, merchantInfo.isOpenVip, merchantInfo.isSuperVip)
                }
            else ->
                if (!merchantInfo.licenseName.isNullOrEmpty()) {
                    showName(merchantInfo.licenseName, merchantInfo.isOpenVip, merchantInfo.isSuperVip)
                }
        }

        // An empty code leaves the previous merchant number text unchanged.
        if (!merchantInfo.code.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.tvMerNo)
                    ?.setText("商户号：" + merchantInfo.code)
        }

        ImageLoaderUtil.loadImageWithPlaceholder(
                merchantInfo.avatarImgUrl,
                requireView().findViewById<ImageView>(R.id.ivHead),
                2131230881
        )

        // Enrolled merchants see the "已入驻" label and an arrow, and their hint text is hidden. The
        // rest see "未入驻" with enterInfo's text, which is empty if resources have not loaded yet.
        if (merchantInfo.isHaveScanCode) {
            requireView().findViewById<TextView>(R.id.tvIsEnter).text = "已入驻"
            requireView().findViewById<TextView>(R.id.tvWxAliEnter).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivWxAliArrow).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvIsEnter).text = "未入驻"
            requireView().findViewById<TextView>(R.id.tvWxAliEnter).text = enterInfo?.resValue
            requireView().findViewById<ImageView>(R.id.ivWxAliArrow).visibility = View.GONE
        }
        // The row is clickable only when enrolled, so the rlAliWeixin branch of onClick is reached
        // only for merchants with a scan code.
        requireView().findViewById<LinearLayout>(R.id.rlAliWeixin).isClickable = (merchantInfo.isHaveScanCode)
        requireView().findViewById<ImageView>(R.id.ivWxAliArrow).visibility = if (merchantInfo.isHaveScanCode) View.VISIBLE else View.GONE

        // Three SVIP card states: not open hides the card; open and super shows the tip and arrow;
        // open but not super shows the button, labelled renew when isHistoryOpenVip is true and
        // open otherwise.
        if (merchantInfo.isOpenVip) {
            requireView().findViewById<RelativeLayout>(R.id.rlSvipCard).visibility = View.VISIBLE

            if (merchantInfo.isSuperVip) {
                requireView().findViewById<TextView>(R.id.tvSvipTip).text = "SVIP生效中·查看我的权益"
                requireView().findViewById<ImageView>(R.id.ivRightArrow).visibility = View.VISIBLE
                requireView().findViewById<HcTextView>(R.id.tvOpenSvip).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvSvipTip).text = ""
                requireView().findViewById<ImageView>(R.id.ivRightArrow).visibility = View.GONE
                requireView().findViewById<HcTextView>(R.id.tvOpenSvip).visibility = View.VISIBLE

                if (merchantInfo.isHistoryOpenVip) {
                    requireView().findViewById<HcTextView>(R.id.tvOpenSvip).text = "立即续费"
                } else {
                    requireView().findViewById<HcTextView>(R.id.tvOpenSvip).text = "立即开通"
                }

            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rlSvipCard).visibility = View.GONE
        }

        // Re-attached on every emission, replacing the previous listener; the cast requires the
        // host activity to be MainActivity.
        requireView().findViewById<RelativeLayout>(R.id.rlSvipCard).setOnClickListener {
            (activity as MainActivity).selectVip()
        }

        // Requests the static resources again after rendering, so fresh values land in enterInfo
        // and commonInfo for the next emission rather than this one.
        StaticResourceLoader.requestResources(object : StaticResourceLoader.ResourceCallback {
            override fun onLoaded(cache: StaticResourceCache) {
                enterInfo = cache.getStationDesc()
                commonInfo = cache.getKssIntegralSign()
            }

        })
    }

    /**
     * 显示商户名
     */
    private fun showName(name: String, isOpenVip: Boolean, isSuperVip: Boolean) {
        // Escaping happens before the badge is appended, so "A<B" becomes "A&lt;B" and still
        // renders as "A<B".
        var name = TextUtils.htmlEncode(name)
        val transferedName: String
        if (isOpenVip) {
            if (isSuperVip) {
                // The badge resource differs between super and plain VIP. Non-VIP names get no img
                // tag, so the getter below is never called for them.
                name += "<img src='" + 2131230809 + "'>"
            } else {
                name += "<img src='" + 2131230996 + "'>"
            }
            transferedName = name
        } else {
            transferedName = name
        }
        // The name is escaped before the badge is appended, so only the badge is parsed as HTML.
        // Each img tag carries a drawable resource ID as its src; this getter turns that
        // text back into an Int and loads the drawable.
        requireView().findViewById<TextView>(R.id.tvName).text = HtmlCompat.fromHtml(transferedName, HtmlCompat.FROM_HTML_MODE_COMPACT, object : Html.ImageGetter {
            override fun getDrawable(source: String): Drawable {
                // The source is always one of the resource IDs written into the img tags above, so
                // it parses as an Int.
                val id = Integer.valueOf(source)
                val drawable = ContextCompat.getDrawable(requireContext(), id)
                // Html skips drawing a drawable whose bounds were never set, so they are sized to
                // its minimum width and height here.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                return drawable!!
            }
        }, null)

    }

    /**
     * Unlisted ids fall through to the empty else branch.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rlSetting -> startActivity(Intent(requireActivity(), SecurityActivity::class.java))
            R.id.rlSelfInfo -> ARouter.getInstance().build("/app/merchantInfo").navigation()
            R.id.llMachineAct -> ARouter.getInstance().build("/machine/actDetail").navigation()
            R.id.llReward -> ARouter.getInstance().build("/trade/reward").navigation()
            R.id.llAuthCard -> ARouter.getInstance().build("/auth/magneticCard").navigation()
            R.id.llSignIn -> ARouter.getInstance().build("/auth/settlementCard").navigation()
            // Opens the shared web-page route with a fixed path and the "官网" title as extras.
            R.id.rlAbout -> {
                val routePath = ARouter.getInstance().build("/business/commonWeb")
                routePath.withString("path", "https://www.company.example")
                routePath.withString("title", "官网")
                routePath.navigation()
            }
            R.id.rlLogout -> logoutPopup.showPopupWindow()
            R.id.rlKefu -> CustomerServiceHelper.openCustomerService()
            R.id.rlAliWeixin -> {
                // 微信支付宝扫码入驻
                startActivity(Intent(requireContext(), AlipayWeixinEnterResultActivity::class.java))
            }
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * @return A new instance of fragment SettingsFragment.
         */
        @JvmStatic
        fun newInstance() = SettingsFragment()
                .apply {
                    // Attaches an empty Bundle, so onCreate's arguments block runs but finds
                    // nothing to read.
                    arguments = Bundle().apply {
                    }
                }
    }
}
