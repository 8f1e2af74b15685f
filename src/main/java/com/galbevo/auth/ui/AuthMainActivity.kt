/*
 * Hosts a three-page pager of step fragments and keeps it in sync with the step reported by the
 * server. onCreate registers with EventBus, builds or reuses the fragments, then fetches the step
 * info. The first response picks the page and fills every page up to it, while later responses
 * refill only the page now shown. AuthRecord events move the pager forward (code 0) or back (code
 * 1, followed by a refetch). onDestroy unregisters what onCreate registered.
 */
package com.galbevo.auth.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.auth.R
import com.galbevo.auth.entity.StepResult
import auth.model.AuthRecord
import auth.service.ApiProvider as AuthServiceManager
import app.base.BaseActivity
import app.listener.PageChangeAdapter
import app.network.BaseObserver
import app.network.RequestBodyFactory
import com.galbevo.commonbusiness.entity.MerchantInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import app.merchant.MerchantManager
import app.resource.request
import androidx.lifecycle.MutableLiveData
import kotlinx.android.synthetic.main.auth_activity_auth_main.*
import app.auth.step.StepOneFragment
import app.auth.step.StepTwoFragment
import app.auth.step.StepThreeFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 实名认证
 */
class AuthMainActivity : BaseActivity() {

    /**
     * These are assigned only in initViews, so the load methods and onMessageEvent must not run
     * before it.
     */
    lateinit var stepOneFragment: StepOneFragment
    lateinit var stepTwoFragment: StepTwoFragment
    lateinit var stepThreeFragment: StepThreeFragment
    /**
     * Position in this list is the page position, and the adapter serves pages straight from it.
     */
    val fragments = ArrayList<Fragment>()
    lateinit var pagerAdapter: FragmentAdapter

    /** The tag FragmentPagerAdapter gives the page at this position of vp. */
    private fun pageTag(position: Int) = "android:switcher:${R.id.vp}:$position"

    fun checkMerchantStatus() {
        // Hands the stateless MerchantStatusHandler to the merchant loader as its callback.
        MerchantManager.getInstance()
            .loadMerchantInfo(false, MerchantStatusHandler)
    }

    fun initViews(savedInstanceState: Bundle?) {

        // The indicator shows the first step until the server's step arrives.
        authTopIndicator.setStep(0)

        // After recreation the FragmentManager already holds the old fragments, so they are reused
        // by the pager's tag for each position; new instances would leave stale copies showing.
        if (savedInstanceState != null) {
            stepOneFragment =
                if (supportFragmentManager.findFragmentByTag(pageTag(0)) != null) {
                    supportFragmentManager.findFragmentByTag(pageTag(0))
                } else {
                    StepOneFragment.newInstance()
                } as StepOneFragment
            stepTwoFragment =
                if (supportFragmentManager.findFragmentByTag(pageTag(1)) != null) {
                    supportFragmentManager.findFragmentByTag(pageTag(1))
                } else {
                    StepTwoFragment.newInstance()
                } as StepTwoFragment
            stepThreeFragment =
                if (supportFragmentManager.findFragmentByTag(pageTag(2)) != null) {
                    supportFragmentManager.findFragmentByTag(pageTag(2))
                } else {
                    StepThreeFragment.newInstance()
                } as StepThreeFragment
        } else {
            stepOneFragment = StepOneFragment.newInstance()
            stepTwoFragment = StepTwoFragment.newInstance()
            stepThreeFragment = StepThreeFragment.newInstance()
        }

        fragments.add(stepOneFragment)
        fragments.add(stepTwoFragment)
        fragments.add(stepThreeFragment)

        pagerAdapter = FragmentAdapter(supportFragmentManager)
        vp.adapter = pagerAdapter
        // With three pages, a limit of 2 keeps every page alive from any position, so
        // applyStepResult can fill pages that are not on screen.
        vp.offscreenPageLimit = 2
        vp.setCanScroll(false)
        vp.addOnPageChangeListener(object : PageChangeAdapter() {
            override fun onPageSelected(position: Int) {
                authTopIndicator.setStep(position)
            }
        })

        // Passing true routes the first response through applyStepResult, which chooses the
        // starting page.
        loadStepInfo(true)
    }

    fun loadStepInfo(isInit: Boolean) {
        showLoading()
        val observable = AuthServiceManager.getAuthApi().fetchUpInfo(RequestBodyFactory.createEmptyRequestBody())
        observable.request(this, object : BaseObserver<ResponseInfo<StepResult>>(this) {
            override fun onNext(baseResponse: ResponseInfo<StepResult>) {
                // A response that is not a success leaves every page unchanged.
                if (baseResponse.isSuccessResult()) {
                    if (isInit) {
                        applyStepResult(baseResponse.data)
                    } else {
                        fillCurrentStep(baseResponse.data)
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here must stay paired with the unregister in onDestroy, or the bus keeps a
        // reference to the destroyed activity.
        EventBus.getDefault().register(this)
        setContentView(R.layout.auth_activity_auth_main)
        initStatusBar(R.color.white, true)
        initNavigationBar(true, "")
        initViews(savedInstanceState)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: AuthRecord) {
        // The event's count is the sender's page. For example, code 0 with count 0 moves to page
        // 1, and a non-empty title goes to steps two and three.
        when (message.getCode()) {
            0 -> {
                vp.setCurrentItem(message.getCount() + 1)
                if (!message.getTitle().isNullOrEmpty()) {
                    stepTwoFragment.showName(message.getTitle())
                    stepThreeFragment.showName(message.getTitle())
                }
            }
            1 -> {
                // Going back one page and then loading with false refills only the page now shown.
                // For example, count 2 lands on page 1, which gets stepTwo.
                vp.setCurrentItem(message.getCount() - 1)
                loadStepInfo(false)
            }
            else -> {
            }
        }
    }

    fun applyStepResult(stepResult: StepResult) {
        // Server steps 1 and 2 map to page 0, step 3 to page 1, and steps 4 and 5 to page 2. Any
        // other value falls back to page 0, and step 4, for example, opens page 2.
        val currentItem: Int = when (stepResult.step) {
            1 -> 0
            2 -> 0
            3 -> 1
            4, 5 -> 2
            else -> 0
        }

        authTopIndicator.setStep(currentItem)
        vp.setCurrentItem(currentItem)

        // Page 0 loads nothing here. For later pages, every page up to and including the target is
        // filled, so earlier steps show their saved data.
        when (currentItem) {
            1 -> {
                stepOneFragment.loadStepOne(stepResult.stepOne)
                stepTwoFragment.loadStepTwo(stepResult.stepTwo)
            }
            2 -> {
                stepOneFragment.loadStepOne(stepResult.stepOne)
                stepTwoFragment.loadStepTwo(stepResult.stepTwo)
                stepThreeFragment.loadStepThree(stepResult.stepThree)
            }
        }
    }

    fun fillCurrentStep(stepResult: StepResult) {
        // Only the page currently shown is refilled. Positions outside 0..2 do nothing.
        when (vp.currentItem) {
            0 -> {
                stepOneFragment.loadStepOne(stepResult.stepOne)
            }
            1 -> {
                stepTwoFragment.loadStepTwo(stepResult.stepTwo)
            }
            2 -> {
                stepThreeFragment.loadStepThree(stepResult.stepThree)
            }
        }
    }

    /**
     * An inner class so it can read the activity's fragments list. FragmentPagerAdapter calls
     * getItem only when no fragment with the page's tag exists, which is why initViews reuses
     * tagged fragments.
     */
    inner class FragmentAdapter internal constructor(
        fm: FragmentManager,
    ) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    /**
     * Passed as a plain function callback and holds no state.
     */
    object MerchantStatusHandler :
        Function1<MutableLiveData<MerchantInfo>, Unit> {
        override fun invoke(liveData: MutableLiveData<MerchantInfo>) {
            handleMerchantInfo(liveData)
        }

        fun handleMerchantInfo(it: MutableLiveData<MerchantInfo>) {
            val merchantInfo = it.value
            // If either the value or its status is null, no navigation happens.
            val status = merchantInfo?.status
            if (status != null) {
                // Merchants with status 400 are sent to the main screen
                if (400 == status.id) {
                    ARouter.getInstance().build("/app/main").navigation()
                }
            }
        }
    }
}
