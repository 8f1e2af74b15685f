/*
 * Shows a centered confirmation popup for switching automatic renewal on or off, and sends the
 * matching request. A caller uses updateTexts to set the wording, store the current state in
 * autoRenewOn and show the popup. onClick then reads autoRenewOn to decide which of the two
 * buttons closes the popup and which sends a cancel or open request. Both request paths show the
 * host activity's loading indicator, hide it on any response or error, and on success close the
 * popup, finish the host activity and ask MerchantManager to refresh merchant info.
 */
package app.popup3

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.merchant.MerchantManager
import app.net.kss.KssNetWork
import app.network.BaseObserver
import app.network.RequestHelp
import app.popup2.InfoTipPopup
import app.resource.request
import app.util.ToastUtils
import app.base.BaseActivity
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.peltedor.R
import java.util.Objects
import razerdp.basepopup.BasePopupWindow

/**
 * 自动续费开关弹框
 * 通过 [updateTexts] 切换开启、关闭两套文案
 */
class AutoRenewDialog(context: Context) : BasePopupWindow(context), View.OnClickListener {

    /**
     * Written only by updateTexts; onClick reads it to choose what each button does, because the
     * two buttons swap roles between the on and off wording.
     */
    var autoRenewOn = false

    private val btnSure: TextView = findViewById(R.id.tvSure)
    private val btnCancel: TextView = findViewById(R.id.tvCancel)
    private val tvTitle: TextView = findViewById(R.id.tvTitle)
    private val tvContent: TextView = findViewById(R.id.tvContent)

    init {
        setPopupGravity(Gravity.CENTER)
        // Both buttons route to this popup's onClick, which tells them apart by view id.
        bindClickListeners()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_renew_product_manage)
    }

    override fun onClick(v: View?) {
        // When autoRenewOn is true, tvSure sends the cancel request and tvCancel only closes the
        // popup; when false, tvSure only closes and tvCancel sends the open request, matching the
        // labels set in updateTexts.
        when (v?.id) {
            R.id.tvSure -> {
                if (autoRenewOn) {
                    doCancelAutoRenew()
                } else {
                    dismiss()
                }
            }
            R.id.tvCancel -> {
                if (autoRenewOn) {
                    dismiss()
                } else {
                    doEnableAutoRenew()
                }
            }
        }
    }

    private fun bindClickListeners() {
        btnSure.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
    }

    /**
     * 切换弹框文案并显示
     * @param isActive true → 关闭自动续费的文案；false → 开启自动续费的文案
     */
    fun updateTexts(isActive: Boolean) {
        // In the on state the confirm action sits on tvSure; in the off state it moves to tvCancel
        // and tvSure becomes the dismiss label.
        if (isActive) {
            btnCancel.text = "我再想想"
            btnSure.text = "确认关闭"
            tvContent.text="功能关闭后，将不再自动续费，SVIP到期后，您可以尝试手动购买，或重新开启自动续费服务。"
            tvTitle.text="取消“自动续费”？"
        } else {
            btnSure.text = "取消"
            tvContent.text="功能开启后，到期将自动续费，继续享SVIP超低费率，及其他权益。"
            tvTitle.text="开启“自动续费”？"
            btnCancel.text = "确认开启"
        }
        // Stored before the popup is shown, so any click already sees the state that matches the
        // text on screen.
        this.autoRenewOn = isActive
        showPopupWindow()
    }

    /**
     * 关闭自动续费
     */
    private fun doCancelAutoRenew() {
        (context as BaseActivity).showLoading()
        val body = RequestHelp.commonParams()
        val observable = KssNetWork.getKssApi().cancelAutoRenew(body)
        // Every cast of context to BaseActivity requires the popup to be built with a
        // BaseActivity; any other Context throws ClassCastException here.
        request(observable, context as BaseActivity, object : BaseObserver<ResponseInfo<Objects>>(context as BaseActivity) {
            override fun onNext(result: ResponseInfo<Objects>) {
                (context as BaseActivity).hideLoading()
                // A response without a success result only hides the loading indicator, so this
                // popup stays open.
                if (result.isSuccessResult) {
                    ToastUtils.showToast("取消自动续费成功", Toast.LENGTH_SHORT)
                    dismiss()
                    (context as BaseActivity).finish()
                    // 刷新用户信息
                    MerchantManager.getInstance().requestMerchantInfo()
                }
            }

            // Hides the indicator before handing the error to the base observer, so a failed
            // request does not leave loading shown.
            override fun onError(e: Throwable) {
                (context as BaseActivity).hideLoading()
                super.onError(e)
            }
        })
    }

    /**
     * 开启自动续费
     */
    private fun doEnableAutoRenew() {
        (context as BaseActivity).showLoading()
        val body = RequestHelp.commonParams()
        val observable = KssNetWork.getKssApi().openAutoRenew(body)
        request(observable, context as BaseActivity, object : BaseObserver<ResponseInfo<Objects>>(context as BaseActivity) {
            override fun onNext(result: ResponseInfo<Objects>) {
                (context as BaseActivity).hideLoading()
                // 服务端返回码 8004 → 弹框提示 msg
                if (result.isSuccessResult) {
                    ToastUtils.showToast("开启自动续费成功", Toast.LENGTH_SHORT)
                    dismiss()
                    (context as BaseActivity).finish()
                    // 刷新用户信息
                    MerchantManager.getInstance().requestMerchantInfo()
                } else {
                    // Unlike the cancel path, any unsuccessful response closes this popup; only
                    // code 8004 is followed by a tip popup, and other codes end with nothing
                    // further shown.
                    dismiss()
                    if (result.code == 8004){
                        val tipPopup = InfoTipPopup(context)
                        tipPopup.setCloseButton("暂不续费"){
                            tipPopup.dismiss()
                        }
                        // Only this button finishes the host activity; the close button leaves it
                        // open.
                        tipPopup.setCompleteButton("好的，去续费"){
                            tipPopup.dismiss()
                            (context as BaseActivity).finish()
                        }
                        tipPopup.setTipsText("提示")
                        // The server message is rendered as HTML in the tip popup.
                        tipPopup.setMessageHtml(result.msg)
                        tipPopup.showPopupWindow()
                    }
                }
            }

            override fun onError(e: Throwable) {
                (context as BaseActivity).hideLoading()
                super.onError(e)
            }
        })
    }



}
