/*
 * Binds a device SN that is typed into tvSn or filled in by a scan. Submitting first sends the SN
 * to queryFreeMarket. When that response sets configFreeMarket, BindActivityPopup lets the user
 * pick a plan and its callback calls submitBind with it; otherwise submitBind runs with no plan. A
 * successful bind posts an event, reloads merchant info and shows BindSnSuccessPopup, whose action
 * opens /app/main.
 */
package com.galbevo.machine.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.base.BaseActivity
import app.merchant.MerchantManager
import app.resource.request
import app.machine.state.IntHolder
import app.machine.network.MachineApiProvider as MachineNetWork
import app.machine.popup.BindActivityPopup
import app.machine.popup.BindSnSuccessPopup
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.entity.BindActivityInfo
import com.galbevo.machine.entity.BindActivityTypeBean
import com.galbevo.machine.entity.BindSnBean
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.machine_activity_bind_sn.*
import org.greenrobot.eventbus.EventBus

class BindSnActivity : BaseActivity() {
    /**
     * These are set once in initComponents during onCreate; reading any of these lateinit fields
     * before then throws.
     */
    private lateinit var mRxPermissions: RxPermissions
    private lateinit var bindSnSuccessPupop: BindSnSuccessPopup

    private lateinit var selectBindActivityTypePopup: BindActivityPopup

    private fun initComponents() {
        mRxPermissions = RxPermissions(this)

        bindSnSuccessPupop = BindSnSuccessPopup(this)

        selectBindActivityTypePopup = BindActivityPopup(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.machine_activity_bind_sn)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "")
        initComponents()
    }

    /**
     * First step of binding: a blank trimmed SN is rejected with a toast; otherwise it shows
     * loading and asks queryFreeMarket whether a plan must be chosen.
     */
    private fun submitSn(){
        val sn = tvSn.text.toString().trim()
        if (sn.isEmpty()) {
            showToast("请填写sn号")
            return
        }
        val map = hashMapOf<String, Any>()
        map["sn"] = sn
        showLoading()

        val source = MachineNetWork.api.queryFreeMarket(RequestBodyFactory.mapToRawBody(map))
        source.request(this, object : BaseObserver<ResponseInfo<BindActivityInfo>>(this){
            override fun onNext(response: ResponseInfo<BindActivityInfo>) {
                // Only a successful result leads to a bind; any other response ends the flow here
                // without calling submitBind.
                if (response.isSuccessResult()) {
                    // Let the user pick an activity plan before binding
                    if (response.data.configFreeMarket) {
                        selectBindActivityTypePopup.show(response.data){
                            submitBind(it)
                        }
                    } else {
                        submitBind()
                    }

                }
            }
        })

    }

    fun onClick(v: View) {
        when (v.id) {
            // The scanner opens from the subscribe callback once the camera permission is granted.
            R.id.ivScan -> mRxPermissions.request(Manifest.permission.CAMERA).subscribe {
                // A denied permission does nothing. On grant, the scan screen opens with request
                // code 100, which onActivityResult must match to receive the SN.
                if (it) ARouter.getInstance().build("/business/scan").navigation(this, 100)
            }

            R.id.tvSumbit -> submitSn()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled scans leave tvSn untouched; a result without the
        // "result" extra clears the field to empty.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            val sn = data?.getStringExtra("result")
            tvSn.text = sn ?: ""
        }
    }

    /**
     * The SN is read from tvSn again at call time, so after the plan popup it binds whatever the
     * field holds by then.
     */
    private fun submitBind(bindActivityTypeBean: BindActivityTypeBean? = null){
        val sn = tvSn.text.toString().trim()
        if (sn.isEmpty()) {
            showToast("请填写sn号")
            return
        }
        val map = hashMapOf<String, Any>()
        map["sn"] = sn
        // planId and type are sent together and only when a plan was chosen; the default null
        // sends just sn.
        if (bindActivityTypeBean != null) {
            map["planId"] = bindActivityTypeBean.planId
            map["type"] = bindActivityTypeBean.type
        }
        showLoading()

        val source = MachineNetWork.api.bindSn(RequestBodyFactory.mapToRawBody(map))
        source.request(this, object : BaseObserver<ResponseInfo<BindSnBean>>(this){
            override fun onNext(response: ResponseInfo<BindSnBean>) {
                if (response.isSuccessResult()) {
                    // The event is posted before merchant info reloads, so subscribers hear of the
                    // bind whatever the reload returns.
                    EventBus.getDefault().post(IntHolder(0))
                    MerchantManager.getInstance().loadMerchantInfo(false) {
                        // If the reloaded merchant value is null, no popup appears and no
                        // navigation happens.
                        it.value?.run {
                            // Only a merchant with mandatory VIP that is not super VIP gets the
                            // purchase prompt, which routes to /app/main with toPage 1. Every
                            // other case shows the server tips, or empty text when null, and
                            // routes to /app/main without extras.
                            if (isMandatoryOpenVip) {
                                if (!isSuperVip) {
                                    bindSnSuccessPupop.show("购买VIP后，才可正常使用功能", "立即购买SVIP"){
                                        ARouter.getInstance().build("/app/main").withInt("toPage", 1).navigation()
                                    }
                                } else {
                                    bindSnSuccessPupop.show(response.data.tips ?: "") {
                                        ARouter.getInstance().build("/app/main").navigation()
                                    }
                                }
                            } else {
                                bindSnSuccessPupop.show(response.data.tips ?: "") {
                                    ARouter.getInstance().build("/app/main").navigation()
                                }
                            }
                        }
                    }
                }
            }
        })

    }

}
