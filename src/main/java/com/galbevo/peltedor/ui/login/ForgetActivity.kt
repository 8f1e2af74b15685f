/*
 * Runs a password-reset screen: the user requests an SMS code for a phone number, then submits
 * that code with a new password typed twice. onClick sends the code button to sendVerifyCode and
 * the confirm button to submitNewPassword. A successful SMS request disables the code button and
 * starts a once-per-second countdown. Its Disposable is kept in countdownDisposable so the
 * countdown can be stopped when it ends or in onDestroy. submitNewPassword runs validateInput
 * first and closes the screen only when the server reports success.
 */
package com.galbevo.peltedor.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.base.BaseActivity
import app.util.FormatUtils
import app.util.IntervalTimer
import app.net.ApiClient
import app.resource.request
import app.net.kss.KssNetWork as KssApiHolder
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.peltedor.R
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_forget.*

class ForgetActivity : BaseActivity() {

    // Handle to the running countdown, stored in onSubscribe; null until a countdown has started.
    private var countdownDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget)
        initNavigationBar(true, "")
        initStatusBar(R.color.bg_white, true)
        initViews()
    }

    override fun onDestroy() {
        // Stops the countdown so later ticks do not touch views of a destroyed activity.
        countdownDisposable?.dispose()
        super.onDestroy()
    }

    private fun initViews() {

    }

    fun sendVerifyCode() {
        val phone = etPhone.text.toString().trim()
        // A bad number is rejected before the loading indicator or any request.
        if (!FormatUtils.isValidPhone(phone)) {
            showToast("手机号填写有误")
            return
        }

        val params = HashMap<String, Any>()
        params["phone"] = phone

        showLoading()
        val observable = ApiClient.getApiService().sendSmsCode(RequestBodyFactory.createRequestBody(params))
        observable.request(this, object : BaseObserver<ResponseInfo<Int>>(this) {
            override fun onNext(t: ResponseInfo<Int>) {
                if (t.isSuccessResult()) {
                    // Blocks repeat sends until the countdown ends; on a failed result the button
                    // stays clickable.
                    tvCode.isClickable = false

                    runCountdown()

                    showToast("短信发送成功")
                }
            }
        })

    }

    // Ticks once a second; after 60 ticks the code button is enabled again
    private fun runCountdown() {
        IntervalTimer.subscribeInterval(1000L, object : IntervalTimer.TickListener {
            override fun onTick(tick: Long) {
                // The label shows 60 minus the tick, so tick 15 shows 45.
                if (tvCode != null) {
                    tvCode.text = "重新发送(${60 - tick})"
                }
                // At tick 60 the label resets, the subscription is disposed so no more ticks
                // arrive, and the button is enabled again; this needs the handle stored in
                // onSubscribe.
                if (tick == 60L) {
                    if (countdownDisposable != null) {
                        tvCode.text = "重新发送"
                        countdownDisposable?.dispose()

                        tvCode.isClickable = true

                    }
                }
            }

            override fun onSubscribe(disposable: Disposable) {
                // Keeps the handle that the end of the countdown and onDestroy use to stop it.
                countdownDisposable = disposable
            }
        })
    }

    private fun submitNewPassword() {
        // Nothing is sent unless every field passes validation.
        if (!validateInput()) return

        val params = HashMap<String, Any>()
        // These trimmed values are the same ones validateInput checked.
        params["phone"] = etPhone.text.toString().trim()
        params["smsCode"] = etCode.text.toString().trim()
        params["newPwd"] = etNewPwd.text.toString().trim()

        showLoading()
        val observable = KssApiHolder.getApi().resetPassword(RequestBodyFactory.createRequestBody(params))
        observable.request(this, object : BaseObserver<ResponseInfo<Int>>(this) {
            override fun onNext(t: ResponseInfo<Int>) {
                if (t.isSuccessResult()) {
                    showToast("修改成功")
                    // The screen closes only on success; a failed result keeps the entered values
                    // for another try.
                    finish()
                }
            }
        })
    }

    private fun validateInput(): Boolean {
        val phone = etPhone.text.toString().trim()
        if (!FormatUtils.isValidPhone(phone)) {
            showToast("手机号填写有误")
            return false
        }
        val smsCode = etCode.text.toString().trim()
        if (TextUtils.isEmpty(smsCode)) {
            showToast("请填写验证码")
            return false
        }

        val newPwd = etNewPwd.text.toString().trim()
        // Length is taken from the trimmed value that is sent.
        if (newPwd.length < 6 || newPwd.length > 20) {
            showToast("密码长度应为6~20位")
            return false
        }

        val newPwdTwo = etNewPwdTwo.text.toString().trim()
        // Both values are trimmed before comparing, so entries that differ only in surrounding
        // spaces still match.
        if (newPwdTwo != newPwd) {
            showToast("两次输入密码不一致")
            return false
        }

        return true
    }

    // Handles both buttons; any other view id does nothing.
    fun onClick(view: View) {
        when (view.id) {
            R.id.tvConfirm -> {
                submitNewPassword()
            }

            R.id.tvCode -> {
                sendVerifyCode()
            }
        }
    }
}
