/*
 * Confirms opening or renewing an SVIP plan and submits the order. A caller passes the chosen plan
 * and a success callback to bind, which clears the agreement checkbox and shows the popup. Tapping
 * pay works only while the box is checked: it dismisses the popup and posts the order through the
 * host activity's loading and request helpers. The agreement link's target comes from the static
 * resource cache, which loads asynchronously at construction. The pay button's label follows the
 * merchant info live data. The context must be a BaseActivity that is also a FragmentActivity,
 * because it is cast to both.
 */
package app.popup3

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import app.base.BaseActivity
import app.network.BaseObserver
import app.network.RequestHelp
import app.util.ToastUtils
import app.merchant.MerchantManager
import com.galbevo.commonbusiness.entity.MerchantInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.StaticCommonBean
import app.resource.StaticResourceCache
import app.resource.StaticResourceLoader
import app.resource.request
import com.galbevo.peltedor.entity.SvipListBean
import app.net.kss.KssNetWork
import razerdp.basepopup.BasePopupWindow

/** SVIP 开通/续费确认弹窗 */
class SvipPayPopup(context: Context) : BasePopupWindow(context), View.OnClickListener {
    /**
     * Protocol entry that holds the link's path and title. It stays null until the resource
     * callback fires, and tapping the link does nothing while it is null.
     */
    private var webBean: StaticCommonBean? = null

    private val cbAgree: CheckBox = findViewById(2131296439)
    private val tvPrivacy: TextView = findViewById(2131297249)
    private val ivClose: ImageView = findViewById(2131296595)
    private val tvPay: TextView = findViewById(2131297229)

    private var selectedVip: SvipListBean? = null
    /**
     * Set by bind, and invoked with the plan price only after a successful order response.
     */
    private var onPaySuccess: ((Long) -> Unit)? = null

    init {
        setPopupGravity(80)
        setOutSideDismiss(false)

        StaticResourceLoader.requestResources(object : StaticResourceLoader.ResourceCallback {
            override fun onLoaded(cache: StaticResourceCache) {
                webBean = cache.protocolKssVip
            }
        })

        ivClose.setOnClickListener(this)
        tvPay.setOnClickListener(this)
        setupAgreementText()
    }

    private fun setupAgreementText() {
        val builder = SpannableStringBuilder()
        // The text is 18 characters long. Indices 0 to 4 are the lead-in, and 5 up to 18 cover the
        // bracketed agreement name through the closing bracket, which is the range both spans
        // below use.
        builder.append("阅读并同意《SVIP及自动续费协议》")
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val path = webBean ?: return
                val postcard: Postcard = ARouter.getInstance().build("/business/commonWeb")
                postcard.withString("path", path.resValue)
                postcard.withString("title", path.resName)
                postcard.navigation()
            }

            // Paints the link in the same colour as the foreground span and removes the default
            // link underline.
            override fun updateDrawState(paint: TextPaint) {
                paint.color = ContextCompat.getColor(context, 2131099785)
                paint.isUnderlineText = false
            }
        }
        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, 2131099785)),
            5, 18,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(clickableSpan, 5, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvPrivacy.text = builder
        // Without a link movement method, the clickable span never receives taps.
        tvPrivacy.movementMethod = LinkMovementMethod.getInstance()

        // Observed with the host activity as lifecycle owner, so label updates stop once that
        // activity is destroyed. A null merchant info leaves the current label unchanged.
        MerchantManager.getInstance().getMerchantInfoLiveData().observe(context as FragmentActivity, object : Observer<MerchantInfo?> {
            override fun onChanged(merchantInfo: MerchantInfo?) {
                if (merchantInfo != null) {
                    val isHistoryOpenVip = merchantInfo.isHistoryOpenVip
                    val prefix = if (isHistoryOpenVip) "确认续费" else "确认开通"
                    tvPay.text = "${prefix}（刷卡支付）"
                }
            }
        })
    }

    private fun submitVipOrder() {
        val payMap: MutableMap<String, Any> = HashMap()
        // onClick only calls this method after checking the box, so on that path the flag is 1.
        payMap["isAutoRenew"] = if (cbAgree.isChecked()) 1 else 0
        payMap["amount"] = if (selectedVip != null) selectedVip!!.vipPrice else 0
        payMap["vipConfigId"] = selectedVip?.id ?: "0"

        (context as BaseActivity).showLoading()
        val requestBody = RequestHelp.mapToRawBody(payMap)
        request(
            source = KssNetWork.getKssApi().openVip(requestBody),
            view = context as BaseActivity,
            observer = object : BaseObserver<ResponseInfo<*>>(context as BaseActivity) {
                override fun onNext(responseInfo: ResponseInfo<*>) {
                    (context as BaseActivity).hideLoading()
                    // Loading is hidden before the result check, so it clears on both success and
                    // an unsuccessful result. Nothing else happens when the result is
                    // unsuccessful.
                    if (responseInfo.isSuccessResult) {
                        // 请求成功后刷新商户信息
                        MerchantManager.getInstance().requestMerchantInfo()
                        val amount = if (selectedVip != null) selectedVip!!.vipPrice else 0L
                        onPaySuccess?.invoke(amount)
                    }
                }

                override fun onError(e: Throwable) {
                    (context as BaseActivity).hideLoading()
                    super.onError(e)
                }
            }
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            2131296595 -> dismiss() // ivClose
            2131297229 -> { // tvPay
                if (cbAgree.isChecked()) {
                    // The popup is dismissed before the request starts, and loading feedback is
                    // shown on the activity instead.
                    dismiss()
                    submitVipOrder()
                } else {
                    ToastUtils.showToast("请阅读并勾选自动续费协议后支付")
                }
            }
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(2131493140)
    }

    fun bind(selected: SvipListBean, onPaySuccess: ((Long) -> Unit)?): Unit {
        this.selectedVip = selected
        this.onPaySuccess = onPaySuccess
        // The box is cleared on every bind, so the agreement has to be ticked again each time the
        // popup is shown.
        cbAgree.isChecked = false
        showPopupWindow()
    }
}
