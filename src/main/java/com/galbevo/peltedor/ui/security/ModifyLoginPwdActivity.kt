/*
 * Screen for changing the login password. A tap on tvDone runs validateInputs, and only if every
 * check passes does it post the old and new passwords through KssApiHolder. On a success result it
 * clears the cached session and routes to /app/main with type 1. onClick dispatches by view id.
 */
package com.galbevo.peltedor.ui.security

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import app.base.BaseActivity
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.net.kss.KssNetWork as KssApiHolder
import app.resource.CacheCleaner
import app.resource.request
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.peltedor.R
import kotlinx.android.synthetic.main.activity_modify_login_pwd.*

class ModifyLoginPwdActivity : BaseActivity() {

    /**
     * 校验密码
     */
    private fun validateInputs(): Boolean {
        // Text is trimmed before checking, so input made only of spaces counts as empty. The old
        // password gets no length rule.
        val oldPwd = etOldPwd.text.trim().toString()
        if (oldPwd.isEmpty()) {
            showToast("请输入旧密码")
            return false
        }

        val newPwd = etNewPwd.text.trim().toString()
        val newPwdLength = newPwd.length
        // Bounds are inclusive and apply to the trimmed text: 5 characters is rejected, while 6 or
        // 20 is accepted.
        if (newPwdLength < 6 || newPwdLength > 20) {
            showToast("密码长度应为6~20位")
            return false
        }

        val newPwdTwo = etNewPwdTwo.text.trim().toString()
        // Both fields are trimmed before comparing, so "abc123 " matches "abc123".
        if (newPwdTwo != newPwd) {
            showToast("两次输入密码不一致")
            return false
        }

        return true
    }

    /**
     * 提交新密码
     */
    private fun submitNewPassword() {
        if (!validateInputs())
            return

        val params = HashMap<String, Any>()
        // The fields are re-read and trimmed the same way as in validation, so the values sent are
        // the ones just checked.
        params["oldPwd"] = etOldPwd.text.trim().toString()
        params["newPwd"] = etNewPwd.text.trim().toString()

        showLoading()
        KssApiHolder.api.changeLoginPwd(RequestBodyFactory.createRequestBody(params))
                .request(this, object : BaseObserver<ResponseInfo<*>>(this) {
                    override fun onNext(t: ResponseInfo<*>) {
                        // Only a success result acts here; any other result leaves the screen
                        // unchanged in this override.
                        if (t.isSuccessResult()) {
                            showToast("修改成功,请重新登录")
                            // The session is cleared before routing, so the user has to log in
                            // again, as the toast says.
                            CacheCleaner.clearSession()
                            ARouter.getInstance().build("/app/main")
                                    .withInt("type", 1)
                                    .navigation()
                        }
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_login_pwd)
        initStatusBar(R.color.colorWhite, true)
        initNavigationBar(true)

    }

    fun onClick(v: View) {
        when (v.id) {
            // Taps on any other id are ignored.
            R.id.tvDone -> submitNewPassword()
            else -> {
            }
        }
    }
}
