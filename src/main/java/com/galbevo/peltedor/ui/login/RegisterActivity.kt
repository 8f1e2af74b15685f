/*
 * Registration screen: the user enters a phone number, asks for an SMS code, enters that code and
 * a password, ticks the agreement box and submits. sendMsg requests the code and, on success,
 * disables tvCode and starts a countdown. The countdown's Disposable is kept in
 * countdownDisposable and released when the countdown ends or in onDestroy. register runs
 * validateForm, posts phone, password and smsCode, and closes the screen on success. loadConfig
 * fills the four protocol fields, and onClick opens them through the shared web page route.
 */
package com.galbevo.peltedor.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbusiness.entity.LoginResult
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.StaticCommonBean
import com.galbevo.peltedor.R
import app.base.BaseActivity
import app.net.ApiClient
import app.net.kss.KssNetWork as KssApiHolder
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.resource.StaticResourceLoader
import app.resource.request
import app.util.FormatUtils
import app.util.IntervalTimer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_reg.*
import java.util.HashMap

/**
 * 注册
 */
class RegisterActivity : BaseActivity() {
    // 倒计时
    private var countdownDisposable: Disposable? = null

    // 用户协议
    private var userAgreement: StaticCommonBean? = null
    // 隐私政策
    private var privacyPolicy: StaticCommonBean? = null
    // 服务协议
    private var serviceTerms: StaticCommonBean? = null
    // 儿童保护政策
    private var childPolicy: StaticCommonBean? = null

    /**
     * 发送验证码
     */
    private fun sendMsg() {
        // The number is checked with FormatUtils.isValidPhone before any request, so an invalid
        // number never reaches sendSmsCode.
        val phone = etPhone.text.toString()
        if (!FormatUtils.isValidPhone(phone)) {
            showToast("手机号填写有误")
            return
        }

        val params = HashMap<String, Any?>()
        params["phone"] = phone
        showLoading()
        val request = ApiClient.getApiService().sendSmsCode(RequestBodyFactory.createRequestBody(params))
        request(request, this, object : BaseObserver<ResponseInfo<*>>(this) {
            override fun onNext(t: ResponseInfo<*>) {
                if (t.isSuccessResult) {
                    // The button stays disabled from here until the countdown ends, which blocks
                    // repeated sends; a failed send leaves it clickable and starts no timer.
                    tvCode.isClickable = false //设置点击事件不可用（即计时期间不可以点击发送按钮）
                    startCountdown()
                    showToast("短信发送成功")
                }
            }
        })
    }

    private fun loadConfig() {
        // The callback fills the protocol fields later; until it runs they are null, and taps on
        // their links do nothing.
        StaticResourceLoader.requestResources(StaticResourceLoader.ResourceCallback { resources ->
            userAgreement = resources.protocolKqMer
            privacyPolicy = resources.protocolKqMerPrivacy
            childPolicy = resources.protocolKssUserPrivacy
            serviceTerms = resources.protocolKssUser
        })
    }

    private fun register() {
        if (!validateForm()) {
            return
        }

        // Values are read again after validation with the same trimming, so what is sent matches
        // what was checked.
        val phone = etPhone.text.toString().trim()
        val code = etCode.text.toString().trim()
        val password = etPwd.text.toString().trim()
        val params = HashMap<String, Any?>()
        params["phone"] = phone
        params["password"] = password
        params["smsCode"] = code

        showLoading()
        val request = KssApiHolder.api.register(RequestBodyFactory.createRequestBody(params))
        request(request, this, object : BaseObserver<ResponseInfo<LoginResult>>(this) {
            override fun onNext(t: ResponseInfo<LoginResult>) {
                // On success the screen shows a toast and closes; nothing from the LoginResult is
                // stored here.
                if (t.isSuccessResult) {
                    showToast("注册成功")
                    finish()
                }
            }
        })
    }

    /**
     * 启动倒计时
     */
    private fun startCountdown() {
        // Ticks every 1000 ms. The label shows 60 minus the tick value, so a tick of 5 reads
        // 重新发送(55), and a tick of 60 ends the countdown.
        IntervalTimer.subscribeInterval(1000, object : IntervalTimer.TickListener {
            override fun onTick(delay: Long) {

                if (tvCode != null) //判断控件是否为空
                    tvCode.text = "重新发送(" + (60 - delay) + ")"

                // The stop needs countdownDisposable, which onSubscribe sets. At tick 60 the label
                // resets, the subscription is disposed and tvCode becomes clickable again.
                if (delay == 60L && countdownDisposable != null) {
                    //倒计时结束 关闭
                    tvCode.text = "重新发送"
                    countdownDisposable?.dispose()
                    tvCode.isClickable = true //设置可点击
                }
            }

            override fun onSubscribe(disposable: Disposable) {
                countdownDisposable=disposable
            }

        })
    }


    /**
     * 验证表单
     */
    private fun validateForm(): Boolean {
        //验证手机号
        val phone = etPhone.text.toString().trim()
        if (!FormatUtils.isValidPhone(phone)) {
            showToast("手机号填写有误")
            return false
        }

        // Checks run in the order phone, code, password, agreement; the first failure shows its
        // toast and returns false.
        val code = etCode.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            showToast("请填写验证码")
            return false
        }

        val password = etPwd.text.toString().trim()
        // Length is counted after trimming, and both bounds are inclusive: 5 characters fail, 6
        // and 20 pass, 21 fail.
        if ((password.length in 6..20).not()) {
            showToast("密码长度应为6~20位")
            return false
        }

        if (!cvAgree.isChecked) {
            showToast("需阅读并同意协议")
            return false
        }

        return true
    }

    /**
     * Dispatches taps by view id. Each protocol link opens /business/commonWeb with the bean's
     * resValue as path and its remark as title, and does nothing while that bean is still null.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.tvRegister -> register()
            R.id.tvCode -> sendMsg()
            R.id.tvUserAgreement -> {
                userAgreement?.let {
                    ARouter.getInstance().build("/business/commonWeb")
                        .withString("path", it.resValue)
                        .withString("title", it.remark)
                        .navigation()
                }
            }
            R.id.tvPrivacyPolicy -> {
                privacyPolicy?.let {
                    ARouter.getInstance().build("/business/commonWeb")
                        .withString("path", it.resValue)
                        .withString("title", it.remark)
                        .navigation()
                }
            }
            R.id.tvServerTerms -> {
                serviceTerms?.let {
                    ARouter.getInstance().build("/business/commonWeb")
                        .withString("path", it.resValue)
                        .withString("title", it.remark)
                        .navigation()
                }
            }

            R.id.tvChildPolicy -> {
                childPolicy?.let {
                    ARouter.getInstance().build("/business/commonWeb")
                        .withString("path", it.resValue)
                        .withString("title", it.remark)
                        .navigation()
                }
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reg)
        initStatusBar(R.color.colorPrimary, true)
        initNavigationBar(true)
        loadConfig()
    }

    override fun onDestroy() {
        // Disposing here stops further ticks from touching tvCode after the screen is destroyed;
        // it runs before super.onDestroy.
        countdownDisposable?.dispose()
        super.onDestroy()

    }

}
