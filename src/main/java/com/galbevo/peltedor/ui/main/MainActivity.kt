/*
 * Hosts the four bottom-tab screens (home, VIP, message, settings) in one container, switching
 * between them by hiding the current fragment and showing or adding the next one. onCreate
 * registers for EventBus, builds the fragments, then observes merchant info, whose emissions drive
 * which popups appear and whether the VIP tab is visible. selectedIndex and currentFragment are
 * the shared tab state: every select method checks and updates selectedIndex, and switchFragment
 * moves currentFragment. initFragments must run before any tab switch, because the select methods
 * dereference the fragment fields with !!.
 */
package com.galbevo.peltedor.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbusiness.entity.MerchantInfo
import app.merchant.MerchantManager
import app.common.holder.IndexedValueHolder
import app.popup2.InfoTipPopup
import com.galbevo.peltedor.R
import ui.message.MessageFragment
import app.ui.merchantinfo.SettingsFragment
import app.ui.vip.SvipFragment as VipFragment
import app.home.HomeFragment
import app.popup3.BindPosPopup
import app.popup3.OpenVipTipPopup

import kotlinx.android.synthetic.main.ac_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : MainBaseActivity(), MainView {

    /**
     * Tab index: 0 home, 1 VIP, 2 message, 3 settings, the same mapping selectTab uses. It starts
     * at 0 because home is the fragment shown first.
     */
    private var selectedIndex: Int = 0//选择了那个主页

    /**
     * Assigned in initFragments; until then any tab switch throws on the !! dereference.
     */
    private var homeFragment: Fragment? = null
    private var vipFragment: Fragment? = null
    private var currentFragment: Fragment? = null
    private var messageFragment: Fragment? = null
    private var myFragment: Fragment? = null

    /**
     * These popups stay null until the first merchant-info emission, so EventBus codes 2–4 do
     * nothing before that.
     */
    private var bindDialog: BindPosPopup? = null
    private var vipGuideDialog: OpenVipTipPopup? = null
    private var statusDialog: InfoTipPopup? = null

    private var isOpenVip = false
    var presenter: MainPresenter? = null
    /**
     * Must be assigned before initData runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAppCache: MerchantManager


    //初始化ui
    fun initData() {
        isOpenVip = intent.getBooleanExtra("isOpenVip", false)
        if (isOpenVip) {
            // This only reveals the tab. handleMerchantInfo may hide it again when the merchant is
            // not bound.
            llVip.visibility = View.VISIBLE
        }

        // The observer is tied to this activity's lifecycle, and null emissions are skipped.
        mAppCache.getMerchantInfoLiveData().observe(this, {
            if (it != null) {
                handleMerchantInfo(it)
            }
        })

    }

    //跳转首页
    fun selectHome() {
        // Reselecting the current tab is a no-op. On a fresh start selectedIndex is already 0, so
        // tapping home does nothing.
        if (selectedIndex != 0) {
            selectedIndex = 0
            switchFragment(currentFragment!!, homeFragment!!)
            initTransparentStatusBar(true)
            // Each select method paints the chosen tab's icon and text with app_blue and resets
            // the other three to their plain icons with app_title_text.
            ivHome.setImageResource(R.mipmap.ic_main_home)
            txtHome.setTextColor(resources.getColor(R.color.app_blue))
            ivVip.setImageResource(R.mipmap.ic_main_vip_w)
            txtVip.setTextColor(resources.getColor(R.color.app_title_text))
            ivMsg.setImageResource(R.mipmap.ic_main_msg)
            txtMsg.setTextColor(resources.getColor(R.color.app_title_text))
            ivMy.setImageResource(R.mipmap.ic_main_my)
            txtMy.setTextColor(resources.getColor(R.color.app_title_text))
        }
    }

    //跳转消息
    fun selectMessage() {
        if (selectedIndex != 2) {
            selectedIndex = 2
            switchFragment(currentFragment!!, messageFragment!!)
            initTransparentStatusBar(true)
            ivHome.setImageResource(R.mipmap.ic_main_home_w)
            txtHome.setTextColor(resources.getColor(R.color.app_title_text))
            ivVip.setImageResource(R.mipmap.ic_main_vip_w)
            txtVip.setTextColor(resources.getColor(R.color.app_title_text))
            ivMsg.setImageResource(R.mipmap.ic_main_msg_sel)
            txtMsg.setTextColor(resources.getColor(R.color.app_blue))
            ivMy.setImageResource(R.mipmap.ic_main_my)
            txtMy.setTextColor(resources.getColor(R.color.app_title_text))
        }

    }

    //跳转个人中心
    fun selectMy() {
        if (selectedIndex != 3) {
            selectedIndex = 3
            switchFragment(currentFragment!!, myFragment!!)
            initTransparentStatusBar(true)
            ivHome.setImageResource(R.mipmap.ic_main_home_w)
            txtHome.setTextColor(resources.getColor(R.color.app_title_text))
            ivVip.setImageResource(R.mipmap.ic_main_vip_w)
            txtVip.setTextColor(resources.getColor(R.color.app_title_text))
            ivMsg.setImageResource(R.mipmap.ic_main_msg)
            txtMsg.setTextColor(resources.getColor(R.color.app_title_text))
            ivMy.setImageResource(R.mipmap.ic_main_my_sel)
            txtMy.setTextColor(resources.getColor(R.color.app_blue))
        }
    }

    //跳转 SVIP
    fun selectVip() {
        if (selectedIndex != 1) {
            selectedIndex = 1
            switchFragment(currentFragment!!, vipFragment!!)
            initTransparentStatusBar(true)
            ivHome.setImageResource(R.mipmap.ic_main_home_w)
            txtHome.setTextColor(resources.getColor(R.color.app_title_text))
            ivVip.setImageResource(R.mipmap.ic_main_vip)
            txtVip.setTextColor(resources.getColor(R.color.app_blue))
            ivMsg.setImageResource(R.mipmap.ic_main_msg)
            txtMsg.setTextColor(resources.getColor(R.color.app_title_text))
            ivMy.setImageResource(R.mipmap.ic_main_my)
            txtMy.setTextColor(resources.getColor(R.color.app_title_text))
        }
    }

    //跳转tab
    override fun selectTab(index: Int) {
        // Indexes outside 0–3 are ignored.
        when (index) {
            0 -> selectHome()
            1 -> selectVip()
            2 -> selectMessage()
            3 -> selectMy()
            else -> {
            }
        }
    }

    //底部菜单栏点击
    fun onClick(v: View) {
        when (v.id) {
            R.id.llHome -> {
                selectHome()
            }
            R.id.llVip -> {
                selectVip()
            }
            R.id.llMsg -> {
                selectMessage()
            }
            R.id.llMy -> {
                selectMy()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent with type 1 (a log-out with no main screen open) goes to the login screen and
        // closes this activity before EventBus registration and layout, so onDestroy's unregister
        // must cope with a subscriber that was never registered.
        if (intent.getIntExtra("type", 0) == 1) {
            ARouter.getInstance().build("/app/login").navigation()
            finish()
            return
        }
        EventBus.getDefault().register(this)
        setContentView(R.layout.ac_main)
        // This passes false, while every tab switch passes true.
        initTransparentStatusBar(false)
        initFragments(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    //跳指定 页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(holder: IndexedValueHolder) {
        // Code 1 switches tab using the holder's value, which must be an Int or the cast throws.
        // Codes 2–4 show popups only once they exist. Code 20 tells the VIP fragment its refresh
        // has ended.
        when (holder.index) {
            1 -> selectTab(holder.getValue() as Int)
            2 -> bindDialog?.showPopupWindow()
            //触发开通
            3 -> vipGuideDialog?.showPopupWindow()
            //商户审核
            4 -> statusDialog?.showPopupWindow()
            // If vipFragment is still null, the safe cast makes this a no-op.
            20 -> (vipFragment as VipFragment?)?.finishRefresh()
            else -> {
            }
        }
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        // -1 marks "no toPage extra".
        val toPage = newIntent.getIntExtra("toPage", -1)
        if (toPage != -1) {
            selectTab(toPage)
        }
        //消息默认跳转
        if (newIntent.getBooleanExtra("notice", false)) {
            // This runs after toPage, so notice wins. For example, toPage=0 with notice=true ends
            // on tab 2.
            selectTab(2)
        }
        // Here the login redirect happens after any tab switching, unlike in onCreate.
        if (newIntent.getIntExtra("type", 0) == 1) {
            ARouter.getInstance().build("/app/login").navigation()
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in initFragments to restore the selected tab.
        outState.putInt("selectIndex", selectedIndex)
    }

    //初始化首页组件
    fun initFragments(savedInstanceState: Bundle?) {
        val tx = supportFragmentManager.beginTransaction()
        // On a fresh start only home is added. The other fragments are added on first use by
        // switchFragment, under their class-name tag, which is the tag the restore branch looks
        // up.
        if (savedInstanceState == null) {
            homeFragment = HomeFragment.newInstance()
            messageFragment = MessageFragment.getInstance()
            myFragment = SettingsFragment.newInstance()
            vipFragment = VipFragment.getInstance()
            currentFragment = homeFragment
            tx.add(R.id.replaceLayout, homeFragment!!, HomeFragment::class.java.name)
            tx.commit()
        } else {
            homeFragment = supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name)
                    ?: HomeFragment.newInstance()
            vipFragment = supportFragmentManager.findFragmentByTag(VipFragment::class.java.name)
                    ?: VipFragment.getInstance()
            messageFragment = supportFragmentManager.findFragmentByTag(MessageFragment::class.java.name)
                    ?: MessageFragment.getInstance()
            myFragment = supportFragmentManager.findFragmentByTag(SettingsFragment::class.java.name)
                    ?: SettingsFragment.newInstance()
            // selectedIndex is still 0 here, so the restored tab is switched to from home. A saved
            // 3 hides home and shows settings, while a saved 0 or a missing key (getInt returns 0)
            // leaves home as it is.
            currentFragment = homeFragment
            selectTab(savedInstanceState.getInt("selectIndex"))
        }
    }

    // 根据商户信息显示对应弹框
    override fun handleMerchantInfo(merchantInfo: MerchantInfo) {
        getContext()

        // The popups are built on the first emission and reused, so a popup already showing is
        // not shown again.
        statusDialog = statusDialog ?: InfoTipPopup(this)
        // The listeners are set again on every emission, on the same reused popup.
        statusDialog?.setCloseButton { statusDialog?.dismiss() }
        //认证页面
        statusDialog?.setCompleteButton {
            ARouter.getInstance().build("/auth/main").navigation()
            statusDialog?.dismiss()
        }

        bindDialog = bindDialog ?: BindPosPopup(this)

        //商户审核状态显示

        if (merchantInfo.status.id != 400) {
            // isShowing is checked before showPopupWindow() so a popup already shown is not shown
            // twice.
            if (!statusDialog!!.isShowing) statusDialog?.showPopupWindow()
            return
        }

        if (!merchantInfo.isBind) {
            // An unbound merchant gets the bind popup, and the VIP tab is hidden.
            if (!bindDialog!!.isShowing)
                bindDialog?.showPopupWindow()
            llVip.visibility = View.GONE
        } else {
            //是否开通会员
            if (merchantInfo.isOpenVip) {
                vipGuideDialog = OpenVipTipPopup(this)
                llVip.visibility = View.VISIBLE
            }
        }
        // Reached only when the status id is 400. A new OpenVipTipPopup replaces the previous one
        // on each such emission, so code 3 shows the newest instance.
        vipGuideDialog = OpenVipTipPopup(this)
    }

    //切换页面
    fun switchFragment(fromFragment: Fragment, toFragment: Fragment) {
        val tagName = toFragment.javaClass.name
        // The check compares against currentFragment, not fromFragment, so switching to the
        // fragment already shown changes nothing.
        if (currentFragment != toFragment) {
            currentFragment = toFragment
            val tx = supportFragmentManager.beginTransaction()
            // The first time a fragment is shown it is added with its class-name tag, and after
            // that it is only shown. In both cases the previous fragment is hidden, so one
            // fragment is visible at a time.
            if (!toFragment.isAdded) { // 先判断是否被add过
                tx.hide(fromFragment)
                tx.add(R.id.replaceLayout, toFragment, tagName)
                tx.commit()
            } else {
                tx.hide(fromFragment)
                tx.show(toFragment)
                tx.commit()
            }
        }
    }


}
