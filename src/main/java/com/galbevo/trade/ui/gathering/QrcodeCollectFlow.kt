package com.galbevo.trade.ui.gathering

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.resource.request
import app.trade.api.TradeApiProvider
import app.util.DateUtils
import app.util.QrCodeUtils
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.trade.R
import com.galbevo.trade.entity.CtoBOrderDetail
import com.galbevo.trade.entity.OrderQueryResult

/**
 * Collection by QR code, shared by the QR screens: an amount, a C2B order whose payQrCodeUrl is
 * drawn as a QR code, then the order polled every 3 s until its status is final (not 300) or 60 s
 * have passed, and the result screen.
 */
class QrcodeCollectFlow(private val activity: BaseActivity, private val payType: Int) {
    /**
     * The main looper runs the polls, so each query starts on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var order: CtoBOrderDetail? = null
    private var startedAt = 0L
    /**
     * finished is set by finish or stop. A query posted after that returns without a request.
     */
    var finished = false
        private set

    fun bind() {
        activity.setContentView(R.layout.trade_activity_qrcode_gathering)
        activity.initNavigationBar(true, if (payType == 0) "收款码收款" else "支付宝收款")
        activity.findViewById<TextView>(R.id.tvCreateQrcode).setOnClickListener { createOrder() }
    }

    fun createOrder() {
        val text = activity.findViewById<EditText>(R.id.etAmount).text.toString().trim()
        val amount = text.toDoubleOrNull()
        // A blank entry, a non-number, zero and negatives are all rejected before any order is
        // placed.
        if (amount == null || amount <= 0) {
            activity.showToast("请输入收款金额")
            return
        }
        // The amount is sent in hundredths of what was typed. Rounding turns 12.34 into 1234 even
        // if the double product comes out just below it.
        val params = hashMapOf<String, Any>("amount" to Math.round(amount * 100), "payType" to payType)
        activity.showLoading()
        TradeApiProvider.getApi().placeCToBOrder(RequestBodyFactory.mapToRawBody(params))
            .request(activity, object : BaseObserver<ResponseInfo<CtoBOrderDetail>>(activity) {
                override fun onNext(t: ResponseInfo<CtoBOrderDetail>) {
                    if (t.isSuccessResult) showOrder(t.data)
                }
            })
    }

    private fun showOrder(detail: CtoBOrderDetail) {
        order = detail
        activity.findViewById<ImageView>(R.id.ivQrcode).apply {
            setImageBitmap(QrCodeUtils.createQrCode(detail.payQrCodeUrl))
            visibility = View.VISIBLE
        }
        activity.findViewById<TextView>(R.id.tvQrcodeTip).text = "请付款人扫码支付"
        // The 60 s limit is counted from when the QR code is shown, not from when the order
        // request was sent.
        startedAt = System.currentTimeMillis()
        handler.postDelayed({ query() }, POLL_MILLIS)
    }

    fun query() {
        val detail = order ?: return
        if (finished) return
        // tradeDate is the order's month, as yyyyMM taken from payOrderTime.
        val params = hashMapOf<String, Any>("outTradeNo" to detail.outTradeNo,
            "tradeDate" to DateUtils.convertDateFormat(detail.payOrderTime, "yyyyMMddHHmmss", "yyyyMM"))
        TradeApiProvider.getApi().queryOrder(RequestBodyFactory.mapToRawBody(params))
            .request(activity, object : BaseObserver<ResponseInfo<OrderQueryResult>>() {
                override fun onNext(t: ResponseInfo<OrderQueryResult>) {
                    val result = t.data
                    // A failed request, missing data and status 300 are all treated alike and
                    // retried until the limit is reached.
                    if (t.isSuccessResult && result != null && result.orderStatus != PENDING) {
                        finish(result)
                    } else if (System.currentTimeMillis() - startedAt < TIMEOUT_MILLIS) {
                        handler.postDelayed({ query() }, POLL_MILLIS)
                    } else {
                        // On timeout the last answer is passed on as it is, which may be null or
                        // still pending.
                        finish(result)
                    }
                }
            })
    }

    private fun finish(result: OrderQueryResult?) {
        finished = true
        val intent = Intent(activity, GatheringResultActivity::class.java)
        intent.putExtra("result", result)
        activity.startActivity(intent)
        activity.finish()
    }

    fun stop() {
        finished = true
        // This drops the queued poll.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val PENDING = 300
        const val POLL_MILLIS = 3000L
        const val TIMEOUT_MILLIS = 60000L
    }
}
