/*
 * Shows one page per SVIP plan in a pager with a matching tab strip, where each page is a rate
 * fragment built from the plan's name and id. setVipList must be called to fill the tabs and
 * pages. Tab selection and page swipes drive each other, so both stay on the same index. The
 * adapter is created from the context cast to MainActivity.
 */
package app.popup3

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import app.util.LogUtil
import com.galbevo.commonbase.widget.HcTextView
import app.peltedor.adapter.PageFragmentAdapter
import com.galbevo.peltedor.entity.SvipListBean
import com.galbevo.peltedor.ui.main.MainActivity
import app.ui.vip.RateDisplayFragment
import razerdp.basepopup.BasePopupWindow

/** SVIP 价格详情弹窗 */
class SvipPriceDetailPopup(context: Context) : BasePopupWindow(context) {
    private var vipList: ArrayList<SvipListBean> = ArrayList()
    private var fragments: ArrayList<Fragment> = ArrayList()
    private var adapter: PageFragmentAdapter? = null

    private val tabLayout: CommonTabLayout = findViewById(2131297044)
    private val viewPager: ViewPager2 = findViewById(2131297493)
    private val tvKnow: HcTextView = findViewById(2131297175)

    init {
        setPopupGravity(17)
        initViews()
    }

    private fun initViews() {
        adapter = PageFragmentAdapter(context as MainActivity)
        viewPager.adapter = adapter

        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                LogUtil.logDebug("vipdetail===", "" + position)
                viewPager.setCurrentItem(position)
            }

            override fun onTabReselect(position: Int) {}
        })

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tabLayout.setCurrentTab(position)
            }
        })
        tvKnow.setOnClickListener { dismiss() }
    }

    private fun updateTabs() {
        // Tabs and fragments are built from the same list in the same order, so tab index i and
        // page i refer to the same plan.
        tabLayout.setTabData(ArrayList(vipList))
        // The fragments list is reused: it is cleared, refilled, and then the same instance is
        // handed to the adapter.
        fragments.clear()
        for (vip in vipList) {
            fragments.add(RateDisplayFragment.FACTORY.newInstance(vip.vipName.toString(), "" + vip.id.toString()))
        }
        adapter?.setFragments(fragments)
    }

    fun setVipList(list: ArrayList<SvipListBean>): Unit {
        // Keeps the caller's list instance rather than a copy, then rebuilds the tabs and pages.
        this.vipList = list
        updateTabs()
    }

    override fun onCreateContentView(): View {
        return createPopupById(2131493119)
    }
}
