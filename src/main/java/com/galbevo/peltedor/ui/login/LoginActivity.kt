/*
 * Phone-and-password login screen. onCreate builds the layout, and initViews wires the clear icon,
 * a debug-only info label with its popup, and a fetch of protocol documents into the four
 * StaticCommonBean fields. Taps go through onClick, which validates the fields and posts the
 * credentials via submitLogin. A successful response reaches onLoginSuccess, which saves the
 * session values in PrefsUtil and routes to the main screen. The phone and password properties
 * re-read and trim the edit texts on every access, so each caller sees the current field contents.
 */
package com.galbevo.peltedor.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbusiness.entity.LoginResult
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.StaticCommonBean
import com.galbevo.peltedor.R
import app.base.BaseActivity
import app.config.AppConfig
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.net.kss.KssNetWork as KssApiHolder
import app.popup3.BaseUrlPopup as LoginPresenter
import app.resource.StaticResourceLoader
import app.resource.request
import app.util.DeviceInfoUtil
import app.util.PrefsUtil
import kotlinx.android.synthetic.main.activity_login.*
import java.util.HashMap

/**
 * 登录界面
 */
class LoginActivity : BaseActivity() {

    // 密码是否显示明文
    private var passwordVisible = false

    // 开发辅助类 -- 仅在debug模式中有效
    private var devHelper : LoginPresenter? = null 

    // 用户协议
    private var userAgreement: StaticCommonBean? = null
    // 隐私政策
    private var privacyPolicy: StaticCommonBean? = null
    // 服务协议
    private var serviceTerms: StaticCommonBean? = null
    // 儿童保护政策
    private var childPolicy: StaticCommonBean? = null

    private fun initViews() {
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Hides the clear icon whenever the phone field becomes empty and shows it again
                // once any character is typed.
                if (TextUtils.isEmpty(s.toString())) ivDelete.visibility = View.INVISIBLE else ivDelete.visibility = View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // The debug branch shows the version name, base URL and isEncrypted flag in tvVersionName,
        // and a tap on tvWelcome opens devHelper's popup; in other builds devHelper stays null and
        // the label is gone.
        if (AppConfig.isDebug) {
            devHelper = LoginPresenter(this)
            tvVersionName.visibility = View.VISIBLE
            tvVersionName.text = """
                    ${DeviceInfoUtil.getVersionName()}
                    ${AppConfig.baseUrl}
                    isTest:${AppConfig.isEncrypted}
                """.trimIndent()

            tvWelcome.setOnClickListener {
                devHelper?.showPopupWindow()
            }
        } else {
            tvVersionName.visibility = View.GONE
        }
        // The callback fills the protocol fields later; until it runs they remain null.
        StaticResourceLoader.requestResources(StaticResourceLoader.ResourceCallback { resources ->
            userAgreement = resources.protocolKqMer
            privacyPolicy = resources.protocolKqMerPrivacy
            childPolicy = resources.protocolKssUserPrivacy
            serviceTerms = resources.protocolKssUser
        })
    }

    /**
     * Checks stop at the first failure and show a toast. An empty phone fails first, "1380013"
     * fails the 11-digit length, "23800138000" fails the leading-1 rule, and "13800138000" with an
     * empty password fails last.
     */
    private fun validateInput(): Boolean {
        val phone = phone
        val password: String = password
        if (phone.isEmpty()) {
            showToast("请输入手机号码")
            return false
        }
        if (phone.length != 11) {
            showToast("手机号码输入错误")
            return false
        }
        if (phone.length == 11 && !phone.startsWith("1")) {
            showToast("手机号码输入错误")
            return false
        }
        if (password.isEmpty()) {
            showToast("请输入密码")
            return false
        }
        return true
    }

    private fun submitLogin() {
        if (!validateInput()) {
            return
        }

        // The body carries the trimmed phone and password read through the properties below.
        val params = HashMap<String, Any?>()
        params["phone"] = phone
        params["password"] = password
        showLoading()
        val request = KssApiHolder.api.login(RequestBodyFactory.createRequestBody(params))
        request(request, this, object: BaseObserver<ResponseInfo<LoginResult>>(this) {
            override fun onNext(t: ResponseInfo<LoginResult>) {
                // Only a success result reaches onLoginSuccess; other responses do nothing in this
                // override.
                if (t.isSuccessResult) {
                    onLoginSuccess(t.data)
                }
            }
        })
    }

    private fun togglePasswordVisibility() {
        // passwordVisible holds the state before the toggle, so false switches to plain text and
        // true switches back to masked text; the flag flips afterwards, and the eye icon follows
        // the new value.
        if (!passwordVisible) {
            etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Moves the cursor to the end after the swap, so typing continues after the existing
        // characters.
        etPassword.setSelection(password.length)
        passwordVisible = !passwordVisible
        etPassword.postInvalidate()
        if (passwordVisible) {
            ivEye.setImageResource(R.drawable.ic_see_password)
        } else {
            ivEye.setImageResource(R.drawable.ic_hide_password)
        }
    }

    /**
     * Dispatches taps by view id and ignores ids not listed; the forgot-password and register
     * screens open by ARouter path without closing this one.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.ivDelete -> etPhone.setText("")
            R.id.btnLogin -> submitLogin()
            R.id.ivEye -> togglePasswordVisibility()
            R.id.tvForgetPwd -> ARouter.getInstance().build("/app/forgetPwd").navigation()
            R.id.tvRegister -> ARouter.getInstance().build("/app/register").navigation()
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initStatusBar(R.color.colorPrimary, true)
        initViews()
    }

    /**
     * Computed on each access, so the value reflects what the field holds at the moment of the
     * call, trimmed of surrounding whitespace.
     */
    private val phone: String
        get() = etPhone.text.toString().trim()

    private val password: String
        get() = etPassword.text.toString().trim()

    fun onLoginSuccess(data: LoginResult) {
        // Stores the token and merchant fields from the response; LOGIN_NAME comes from the phone
        // field as it reads now, not from the response.
        PrefsUtil.saveToken(data.token)
        PrefsUtil.putString("MERCHANT_ID", data.id)
        PrefsUtil.putString("MERCHANT_CODE", data.code)
        PrefsUtil.putString("LOGIN_NAME", phone)
        PrefsUtil.putInt("MERCHANT_STATUS", data.status)

        // finish runs only in onArrival, so this screen closes once the main route has been
        // reached and stays open if navigation does not arrive.
        ARouter.getInstance().build("/app/main").navigation(this, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                finish()
            }
        })
    }
}
