/*
 * Screen for changing the merchant's phone number. It shows the current number from merchant
 * LiveData, sends an SMS code that starts a countdown on tvCode, then submits the new phone, login
 * password and code. The countdown subscription is kept in disposable and is disposed either on
 * the final tick or in onDestroy. On a success result it clears the session and routes to
 * /app/main with type 1.
 */
package com.galbevo.peltedor.ui.security

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import app.merchant.MerchantManager
import app.net.ApiClient
import app.net.kss.KssNetWork as KssApiHolder
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.resource.CacheCleaner
import app.resource.request
import app.ui.security.ModifyPhoneBaseActivity
import app.util.FormatUtils
import app.util.IntervalTimer
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.peltedor.R
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_modify_phone.*

class ModifyPhoneActivity : ModifyPhoneBaseActivity() {

    // Must be assigned before onCreate reaches loadMerchantPhone; otherwise the access throws
    // UninitializedPropertyAccessException.
    lateinit var mAppCache: MerchantManager
    // Set in onSubscribe when the countdown starts; stays null until then.
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_phone)
        initStatusBar(R.color.colorWhite, true)
        initNavigationBar(true)

        loadMerchantPhone()
    }

    override fun onDestroy() {
        // Disposing before super stops further ticks from writing to the destroyed views.
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * 当前手机号
     */
    private fun loadMerchantPhone() {
        // Observing with this activity as owner ties updates to its lifecycle. A null info or
        // phone shows an empty number.
        mAppCache.merchantInfoLiveData.observe(this, Observer {
            tvPhoneNum.text = "当前手机号: ${it?.phone ?: ""}"
        })
    }

    /**
     * 发送短信验证码
     */
    private fun sendSmsCode() {
        val phone = etPhone.text.trim().toString()
        if (!FormatUtils.isValidPhone(phone)) {
            showToast("手机号填写有误")
            return
        }

        val params = HashMap<String, Any>()
        params["phone"] = phone

        showLoading()
        ApiClient.apiService.sendSmsCode(RequestBodyFactory.createRequestBody(params))
                .request(this, object : BaseObserver<ResponseInfo<*>>(this) {
                    override fun onNext(t: ResponseInfo<*>) {
                        if (t.isSuccessResult()) {
                            // tvCode is locked only after a successful send, so a failed request
                            // can be retried at once; the final tick unlocks it.
                            tvCode.isClickable = false
                            startCountdown()
                            showToast("短信发送成功")
                        }
                    }
                })
    }

    /**
     * 短信验证码倒计时
     */
    private fun startCountdown() {
        IntervalTimer.subscribeInterval(1000, object : IntervalTimer.TickListener {
            override fun onSubscribe(disposable: Disposable) {
                this@ModifyPhoneActivity.disposable = disposable
            }

            override fun onTick(id: Long) {
                if (tvCode!=null)
                    // The label shows 60 minus id, so id 5 gives "重新发送(55)".
                    tvCode.text = "重新发送(${60 - id})"
                // At id 60 the label first reads "(0)", then is replaced by "重新发送"; the ticks stop
                // and tvCode becomes clickable again.
                if (id == 60L && disposable != null) {
                    tvCode.text = "重新发送"
                    disposable?.dispose()
                    tvCode.isClickable = true
                }
            }
        })
    }

    /**
     * 提交修改
     */
    private fun submitPhoneChange() {
        // Checks run in order: phone, then password, then code. The first failure shows its toast
        // and returns before any request is sent.
        val phone = etPhone.text.trim().toString()
        if (!FormatUtils.isValidPhone(phone)) {
            showToast("手机号填写有误")
            return
        }
        val pwd = etPwd.text.trim().toString()
        if (pwd.isEmpty()) {
            showToast("登录密码未填写")
            return
        }

        val code = etCode.text.trim().toString()
        if (code.isEmpty()) {
            showToast("未填写验证码")
            return
        }

        val params = HashMap<String, Any>()
        params["newPhone"] = phone
        params["password"] = pwd
        params["smsCode"] = code

        showLoading()
        KssApiHolder.api.changePhone(RequestBodyFactory.createRequestBody(params))
                .request(this, object : BaseObserver<ResponseInfo<*>>(this) {
                    override fun onNext(t: ResponseInfo<*>) {
                        if (t.isSuccessResult()) {
                            showToast("修改成功,请重新登录")
                            // Same success path as the login-password screen: the session is
                            // cleared, then the app routes to /app/main.
                            CacheCleaner.clearSession()
                            ARouter.getInstance().build("/app/main")
                                    .withInt("type", 1)
                                    .navigation()
                        }
                    }
                })
    }

    fun onClick(v: View) {
        when (v.id) {
            // tvCode sends the code and tvDone submits; other ids do nothing.
            R.id.tvCode -> sendSmsCode()
            R.id.tvDone -> submitPhoneChange()
            else -> {
            }
        }
    }
}
